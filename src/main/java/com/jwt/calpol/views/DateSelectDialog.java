/*
 * Shows a themed alert dialog around a DatePicker that cannot move past the day the dialog was
 * built. The constructor records that day as the cap. Every change the picker reports passes
 * through onDateChanged, which clamps year, then month, then day, and writes the result back into
 * the picker. On Honeycomb or later it also refreshes the title through updateDate. The positive
 * button hands the picker's values to the DateSetListener, and those three values are kept across
 * instance-state save and restore.
 */
package com.jwt.calpol.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.jwt.calpolireland.R;

import java.util.Calendar;

/**
 * A date picker for Android that excludes future dates.
 */


public final class DateSelectDialog extends AlertDialog implements DialogInterface.OnClickListener,
        DatePicker.OnDateChangedListener {

    private final DatePicker datePicker;
    /**
     * Shared scratch calendar: the constructor reads today from it, and updateDate later
     * overwrites its fields to format the title.
     */
    private final Calendar calendar;
    /**
     * Tracks whether the title currently shows a formatted date, so the generic title is set only
     * once when switching to calendar mode.
     */
    private boolean titleShowsDate = true;
    private final DateSetListener listener;
    /**
     * The cap is captured once, at construction, and is not refreshed while the dialog stays open.
     */
    private int maxYear;
    private int maxMonth;
    private int maxDay;
    /**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface DateSetListener {

        /**
         * @param year The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *  with {@link java.util.Calendar}.
         * @param dayOfMonth The day of the month that was set.
         */
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }

    public DateSelectDialog(Context context,
            DateSetListener callBack,
            int year,
            int monthOfYear,
            int dayOfMonth) {

        // Passing the style makes getContext() return a themed context, which the button text and
        // the inflater below use.
        super(context,R.style.CustomDialogTheme2);

        listener = callBack;

        calendar = Calendar.getInstance();
        maxYear = calendar.get(Calendar.YEAR);
        maxMonth = calendar.get(Calendar.MONTH);
        maxDay = calendar.get(Calendar.DAY_OF_MONTH);

        final Context themeContext = getContext();

        setButton(BUTTON_POSITIVE, themeContext.getText(R.string.date_time_done), this);
        setIcon(0);

        LayoutInflater inflater =
                (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.date_picker_dialog, null);
        setView(view);
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        // Registers this dialog as the change listener, so user edits are routed through
        // onDateChanged.
        datePicker.init(year, monthOfYear, dayOfMonth, this);

        // updateDate calls getCalendarViewShown, which needs API 11.
        if( isHoneycombOrLater() ) {
        	updateDate(year, monthOfYear, dayOfMonth);
        }
    }
    
    private static boolean isHoneycombOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button is registered with this listener, so which is not checked; with
        // no listener the click does nothing here.
        if (listener != null) {
            // Clearing focus forces the picker to commit any pending typed changes.
            datePicker.clearFocus();
            listener.onDateSet(datePicker.getYear(),
                    datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }

    public void onDateChanged(DatePicker view, int year, int month, int day) {
    	
    	// The checks cascade: month is capped only once the year is at the cap, and day only once
    	// year and month both are. With cap month 5 and day 10, choosing month 7, day 3 in the cap
    	// year gives month 5, day 3; choosing month 7, day 20 gives month 5, day 10.
    	if( year >= maxYear )
    		year = maxYear;
    	
    	if( year >= maxYear && month >= maxMonth ){
    		year = maxYear;
    		month = maxMonth;
    	}
    	
    	if( year >= maxYear && month >= maxMonth && day >= maxDay ){
    		year = maxYear;
    		month = maxMonth;
    		day = maxDay;
    	}
    	
    	// Writes the clamped values back into the picker, which still holds the user's unclamped
    	// choice.
    	datePicker.init(year, month, day, this);
    	
        if( isHoneycombOrLater() ) {
        	updateDate(year, month, day);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressLint("NewApi")
	private void updateDate(int year, int month, int day) {
        // In calendar-view mode the title shows a fixed string instead of the chosen date.
        if (!datePicker.getCalendarViewShown()) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            String title = DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE |
                    DateUtils.FORMAT_SHOW_WEEKDAY |
                    DateUtils.FORMAT_SHOW_YEAR |
                    DateUtils.FORMAT_ABBREV_WEEKDAY |
                    DateUtils.FORMAT_ABBREV_MONTH);
            setTitle(title);
            titleShowsDate = true;
        } else {
            // Skips repeated setTitle calls while the calendar view stays shown.
            if (titleShowsDate) {
                titleShowsDate = false;
                setTitle(R.string.date_picker_dialog_title);
            }
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // These keys must match the ones read in onRestoreInstanceState.
        state.putInt("year", datePicker.getYear());
        state.putInt("month", datePicker.getMonth());
        state.putInt("day", datePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        final int year = savedInstanceState.getInt("year");
        final int month = savedInstanceState.getInt("month");
        final int day = savedInstanceState.getInt("day");
        // Re-initialises the picker with the saved values and keeps this dialog as its listener.
        datePicker.init(year, month, day, this);
    }
}
