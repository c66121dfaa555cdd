/*
 * Shows the active child's dose and temperature events grouped by day, and lets the user switch
 * the list mode or share the list as e-mail text. onCreate reads the events once through
 * loadHistoryItems and hands the day groups to a HistoryAdapter. Buttons one to three only change
 * the adapter's mode. Button four builds a plain-text summary from the items the adapter currently
 * returns and opens a share chooser. Analytics tracking starts in onResume and stops in onPause.
 */
package com.jwt.calpol.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.DayHistory;
import com.jwt.calpol.data.TemperatureReading;
import com.jwt.calpol.data.Event;
import com.jwt.calpol.data.HistoryAdapter;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.util.BaseActivity;
import com.jwt.calpol.views.CPButtonClose;
import com.jwt.calpol.views.CPCompoundSquareButton;
import com.jwt.calpolireland.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CPHistoryDosageTemperatureActivity extends BaseActivity implements CPCompoundSquareButton.SquareButtonListener {

	private View.OnClickListener closeListener = new HistoryDosageTemperatureCloseListener(this);
	private HistoryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_both);
		CPButtonClose closeButton = (CPButtonClose)findViewById(R.id.close_button);
		closeButton.setOnClickListener(closeListener);
		ListView lv = (ListView)findViewById(R.id.listView1);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout header = (LinearLayout) inflater.inflate(R.layout.history_list_both_header, null, false);
		lv.addHeaderView(header);
		
		CPCompoundSquareButton btnSwitch = (CPCompoundSquareButton) findViewById(R.id.cpbutton_square_compound);
		btnSwitch.setButtonOneText(getResources().getString(R.string.dosage_24), getResources().getString(R.string.dosage_hours));
		btnSwitch.setButtonTwoText(getResources().getString(R.string.dosage_72), getResources().getString(R.string.dosage_hours));

		btnSwitch.setButtonThreeLabel(getResources().getString(R.string.dosage_all));
		
		// Button four is the share button: it shows the e-mail icon and its clicks leave the mode
		// highlight alone. The switch starts on button one, as the highlight shows.
		btnSwitch.setButtonFourEmailIcon();
		btnSwitch.selectOnlyFourth();
		btnSwitch.highlightButtonOne();
		
		Analytics.trackScreenSection("history", "history_temperature_dosage", false);
		
		findViewById(R.id.paracetamol_warning_container);
		
		View squareButtonsLL = findViewById(R.id.cpbutton_square_compound_parent);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)squareButtonsLL.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
		squareButtonsLL.setLayoutParams(params);

		// The history is read only here, not in onResume, so events added elsewhere appear when
		// the screen is created again.
		adapter=new HistoryAdapter(this, loadHistoryItems());
		lv.setAdapter(adapter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Analytics.stopTracking();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Analytics.startTracking(this);
		overridePendingTransition(R.anim.slide_up, R.anim.none);	 
	}
	
	@Override
	public void onBackPressed() {
		// Finishes without the superclass call, then plays the slide-down exit that reverses the
		// slide-up from onResume.
		finish();
		overridePendingTransition(R.anim.none, R.anim.slide_down);
    }
	
	/**
	 * Groups rows into DayHistory objects by their locale short-date string. Rows arrive newest
	 * first, so all rows of one date come together and a new group starts whenever the string
	 * changes. Example: rows at 20:00 and 08:00 on one day and 22:00 the day before give two
	 * groups, with two and one entries, newest day first.
	 */
	private ArrayList<DayHistory> loadHistoryItems(){
		ArrayList<DayHistory> historyItemList = new ArrayList<DayHistory>();
		ChildrenDatabase cdb = new ChildrenDatabase(this);
		cdb.open();
		long activeId = Settings.getInstance(this).getId();
		// Only rows whose child_id equals the id from Settings are read; ordering by time DESC is
		// what keeps each date's rows adjacent for the grouping below.
		Cursor results = cdb.database.query("event", new String[] {
				"_id",
				"child_id", 
				"time", 
				"event_type",
				"drug_id",
				"title",
				"subtitle",
				"dosage_amount",
				"dosage_reminder_time_start",
				"dosage_reminder_time_end",
				"temperature"}  , "child_id = "+activeId, null, null, null, "time DESC");

		if (results != null)
		{
			DayHistory dayHistory = null;
			// With no rows the cursor is already after the last row, so the loop never runs and
			// the list comes back empty.
			results.moveToFirst();
			// 'XXX' means no group is open yet, so the first row opens a group without adding a
			// previous one.
			String currentDateString = "XXX";
			java.text.DateFormat shortDateFormat;
			shortDateFormat = android.text.format.DateFormat.getDateFormat(this);
						
			while (results.isAfterLast() == false)
			{
				long timeLong = results.getLong(results.getColumnIndexOrThrow("time"));
				int eventType = results.getInt(results.getColumnIndexOrThrow("event_type"));
				Date date = new Date(timeLong);
				String dateString = shortDateFormat.format(date);
				if (!dateString.equals(currentDateString))
				{
					if (!currentDateString.equals("XXX") && dayHistory != null)
					{
						historyItemList.add(dayHistory);
					}
					dayHistory = new DayHistory();
					dayHistory.date = dateString;
					currentDateString = dateString;
				}
				// Types other than 0 and 1 add no entry, but their date still opens a group, which
				// may then be added with no entries.
				switch (eventType)
				{
					// Dose event
					case 0:
						Event event = new Event();
						event.id = results.getInt(results.getColumnIndexOrThrow("child_id"));
						event.dosageAmount = results.getFloat(results.getColumnIndexOrThrow("dosage_amount"));
						event.reminderStart = new Date(results.getLong(results.getColumnIndexOrThrow("dosage_reminder_time_start")));
						event.time = new Date(timeLong);
						event.childId = results.getLong(results.getColumnIndexOrThrow("drug_id"));
						event.subtitle = results.getString(results.getColumnIndexOrThrow("subtitle"));
						event.title = results.getString(results.getColumnIndexOrThrow("title"));
						dayHistory.entries.add(event);
						break;
					// Temperature event
					case 1:
						TemperatureReading reading = new TemperatureReading();
						reading.childId = results.getInt(results.getColumnIndexOrThrow("child_id"));
						reading.date = new Date(timeLong);
						reading.amount = results.getFloat(results.getColumnIndexOrThrow("temperature"));
						dayHistory.entries.add(reading);
						break;
				}
				results.moveToNext();
			}
			if (!currentDateString.equals("XXX") && dayHistory != null)
			{
				historyItemList.add(dayHistory);
			}
			results.close();
		}
		// Closes the database handle opened above, after the cursor.
		cdb.database.close();
		
		return historyItemList;
	}
	
	@Override
	public final void onButtonOneClicked() {
		// Buttons one to three select modes 0, 1 and 2; what each mode shows is decided inside
		// HistoryAdapter.
		adapter.setMode(0);
	}

	@Override
	public final void onButtonTwoClicked() {
		adapter.setMode(1);
	}

	@Override
	public final void onButtonThreeClicked() {
		adapter.setMode(2);
	}

	@Override
	public final void onButtonFourClicked() {	
		Intent email = new Intent();
		email.setAction(Intent.ACTION_SEND);
		// message/rfc822 addresses the intent to apps that accept e-mail content. The subject
		// joins the child name from Settings with a fixed title, and the body is built from the
		// adapter's current items.
		email.setType("message/rfc822");
		String emailSubject = Settings.getInstance(this).getName()+" "+getResources().getString(R.string.mail_title);
		email.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		String emailBody = buildShareText();
		email.putExtra(Intent.EXTRA_TEXT, ""+emailBody);
		startActivity(Intent.createChooser(email, "Share using"));
	}
	
	/**
	 * Casts every adapter item to DayHistory. For each day it writes the date. Each dose then adds
	 * a time-and-amount line and a title-and-subtitle line, each temperature adds one line with
	 * value and time, and a blank line closes the day. Every line ends with \n\r. Example: a day
	 * with one dose and one reading yields the date, two dose lines, one reading line, then the
	 * blank line.
	 */
	private String buildShareText()
	{
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<adapter.getCount(); i++)
		{
			DayHistory dayHistory = (DayHistory)adapter.getItem(i);
			sb.append(dayHistory.date);
			sb.append("\n\r");
			for (int j=0; j<dayHistory.entries.size(); j++)
			{
				Object obj = dayHistory.entries.get(j);
				if (obj instanceof Event)
				{
					// Text and date
					java.text.DateFormat timeFormat;
					timeFormat = android.text.format.DateFormat.getTimeFormat(this);
					sb.append(getResources().getString(R.string.mail_dosegiven)+" "+timeFormat.format(((Event)obj).time)+
							";  "+((Event)obj).dosageAmount+" "+getResources().getString(R.string.dosage_unit));
					sb.append("\n\r");
					sb.append(((Event)obj).title+" "+((Event)obj).subtitle);
					sb.append("\n\r");
				}	
				if (obj instanceof TemperatureReading)
				{
					java.text.DateFormat timeFormat;
					timeFormat = android.text.format.DateFormat.getTimeFormat(this);
									
					sb.append(getResources().getString(R.string.mail_temperature)+" "+Settings.getInstance(this).formatTemperature(((TemperatureReading)obj).amount, true)+" "+getResources().getString(R.string.mail_temp_taken)+" "+timeFormat.format(((TemperatureReading)obj).date));
					sb.append("\n\r");
				}
			}
			sb.append("\n\r");
		}
		return sb.toString();
	}
}
