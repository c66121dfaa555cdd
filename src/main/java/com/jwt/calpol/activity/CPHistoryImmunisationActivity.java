/*
 * Shows the immunisation list in a fragment and offers two actions through image buttons. Edit
 * finishes the screen with RESULT_OK; e-mail builds a plain-text report from the list adapter and
 * opens a share chooser. Each report entry carries the entry's title and period, a status line,
 * and a due month and year computed from a time stored in Settings plus the entry's age in months.
 * Title margins follow the orientation, and analytics tracking runs between onResume and onPause.
 */
package com.jwt.calpol.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.data.ImmunisationEntry;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.fragments.ImmunisationListFragment;
import com.jwt.calpol.util.BaseActivity;
import com.jwt.calpol.views.CPButtonClose;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

import java.util.Calendar;

/**
 * The activity is the click listener for both image buttons and tells them apart by view id in
 * onClick.
 */
public class CPHistoryImmunisationActivity extends BaseActivity implements View.OnClickListener {

	private View.OnClickListener closeListener = new HistoryImmunisationCloseListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_immunisation);
		
		//Orientation based layout
		updateTitleMargins(this.getResources().getConfiguration());
		
		CPButtonClose closeButton = (CPButtonClose)findViewById(R.id.close_button);
		closeButton.setOnClickListener(closeListener);
		ImageButton emailbtn = (ImageButton)findViewById(R.id.button_immunisation_email);
		emailbtn.setOnClickListener(this);
		
		ImageButton editbtn = (ImageButton)findViewById(R.id.button_immunisation_edit);
		editbtn.setOnClickListener(this);
		
		findViewById(R.id.paracetamol_warning_container);
		
		View squareButtonsLL = findViewById(R.id.cpbutton_square_compound_parent);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)squareButtonsLL.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
		squareButtonsLL.setLayoutParams(params);

		ImmunisationListFragment listFrag = new ImmunisationListFragment();
		
		// A recreated screen gets its list back from the saved state.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// Tagged 'list-fragment', but buildEmailText finds the fragment by container id, not
			// by this tag.
			transaction.add(R.id.fragment_container, listFrag, "list-fragment");
			transaction.commit();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		updateTitleMargins(newConfig);			
        super.onConfigurationChanged(newConfig);
    }
	
	@Override
	public void onBackPressed() {
        // Leaves without setting a result, so within this screen only the edit button returns
        // RESULT_OK.
        super.onBackPressed();
		overridePendingTransition(R.anim.none, R.anim.slide_down);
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
	
	/**
	 * Sets the title's top and bottom margins, which differ between portrait and landscape.
	 * @param newConfig the current configuration
	 */
	private void updateTitleMargins(Configuration newConfig) {
		TextViewPlus historyText = (TextViewPlus)findViewById(R.id.history_immunisation_title_text);
		
		// Replaces the title's params with new RelativeLayout ones; the title's parent must be a
		// RelativeLayout, and any rules on the old params are lost.
		RelativeLayout.LayoutParams	params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	

		int topMargin;
		int bottomMargin;
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			topMargin = (int)getResources().getDimension(R.dimen.history_detail_title_landscape_top);
			bottomMargin = (int)getResources().getDimension(R.dimen.history_detail_title_landscape_bottom);
		} else {
			topMargin = (int)getResources().getDimension(R.dimen.history_detail_title_portrait_top);
			bottomMargin = (int)getResources().getDimension(R.dimen.history_detail_title_portrait_bottom);
		}
		
		//Params go in order LEFT, TOP, RIGHT, BOTTOM
		params.setMargins(0, topMargin, 0, bottomMargin);
		historyText.setLayoutParams(params);
	}
	
	private String buildEmailText()
	{
		// Casts whatever fragment sits in the container, so the list fragment must be the one
		// there; the report follows the adapter's order and count.
		ImmunisationListFragment frag = ((ImmunisationListFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_container));
		StringBuilder sb = new StringBuilder();
		String emailSubject;
		Settings settings = Settings.getInstance(getApplicationContext());
		emailSubject = settings.getName()+" - "+getString(R.string.mail_immunisation_general_title);
		sb.append(emailSubject);
		sb.append("\n\r");
		sb.append("\n\r");
		// The header shows today's date with the year, formatted for the device locale.
		sb.append("---- Date: "+(String) DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_SHOW_YEAR)+" ----");
		sb.append("\n\r");
		sb.append("\n\r");
		
		
		// One Calendar is reused; each entry resets it from settings.getAge before adding months,
		// so offsets never add up across entries.
		Calendar cal = Calendar.getInstance();	
		for (int i=0; i<frag.getListAdapter().getCount(); i++)
		{
			ImmunisationEntry entry = (ImmunisationEntry) frag.getListAdapter().getItem(i);
			cal.setTimeInMillis(settings.getAge());
			cal.add(Calendar.MONTH, entry.age);
			// FORMAT_NO_MONTH_DAY drops the day, leaving month and year: a stored time in March
			// plus age 14 gives May of the next year.
			String deadlineString = (String) DateUtils.formatDateTime(getApplicationContext(), cal.getTimeInMillis(), DateUtils.FORMAT_NO_MONTH_DAY|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_SHOW_YEAR);
			sb.append(entry.title);
			sb.append("\n\r");
			sb.append("\n\r");
			String status;
			sb.append("- "+deadlineString+" - "+entry.period);
			sb.append("\n\r");
			// Codes 1 and 2 read as completed, 3 as booked, and 5 to 7 as needed; 4 and any other
			// value give N/A.
			switch (entry.status)
			{
				case 1:
					status = getString(R.string.appointment_completed_one_line);
					break;
				case 2:
					status = getString(R.string.appointment_completed_one_line);
					break;
				case 3:
					status = getString(R.string.appointment_booked_one_line);
					break;
				case 4:
					status = "N/A";
					break;
				case 5:
					status = getString(R.string.appointment_needed_one_line);
					break;
				case 6:
					status = getString(R.string.appointment_needed_one_line);
					break;
				case 7:
					status = getString(R.string.appointment_needed_one_line);
					break;
				default:
					status = "N/A";
					break;
			}
			sb.append("- "+status);
			sb.append("\n\r");
			sb.append("\n\r");
		}
		return sb.toString();
	}

	@Override
	public void onClick(View view) {
		// Edit returns RESULT_OK and closes with the slide-down exit. E-mail opens the chooser and
		// then records an analytics action whether or not anything is sent. Other ids are ignored.
		switch (view.getId()) {
		case R.id.button_immunisation_edit:
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(R.anim.none, R.anim.slide_down);
			break;
			//Email Button
		case R.id.button_immunisation_email:
			Intent email = new Intent();
			email.setAction(Intent.ACTION_SEND);
			email.setType("message/rfc822");
			// The subject joins name and title with a space, while the body's first line joins
			// them with ' - '.
			String emailSubject = Settings.getInstance(this).getName()+" "+getResources().getString(R.string.mail_immunisation_general_title);
			email.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
			String emailBody = buildEmailText();
			email.putExtra(Intent.EXTRA_TEXT, ""+emailBody);
			startActivity(Intent.createChooser(email, "Share using"));
			
			Analytics.trackAction("immunisation email", "ma.imm.email", "ma.imm.email");
			break;
			
		default:
			break;
		}

	}

}
