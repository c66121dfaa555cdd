/*
 * Takes the date picked in the birth date dialog and writes it into the child detail screen's
 * birth date parts. If CPChildDetailActivity accepts the date, the date is also shown in the birth
 * field.
 */
package com.jwt.calpol.activity;

import android.widget.TextView;

import com.jwt.calpol.views.DateSelectDialog;
import com.jwt.calpolireland.R;

final class BirthDatePickedListener implements DateSelectDialog.DateSetListener {

	private CPChildDetailActivity activity;

	BirthDatePickedListener(CPChildDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
		// The parts are stored even when validation fails. In that case only the displayed text is
		// left unchanged.
		int[] birthDateParts = activity.birthDateParts();
		birthDateParts[0] = year;
		birthDateParts[1] = monthOfYear;
		birthDateParts[2] = dayOfMonth;
        
		// The month arrives zero-based and is shown plus one, day first. For example, day 5 of
		// monthOfYear 0 shows as "5/1/" followed by the year and a trailing space.
		if (CPChildDetailActivity.validateBirthday(year, monthOfYear, dayOfMonth)) {
            ((TextView)activity.findViewById(R.id.childBirth)).setText(
                    new StringBuilder().append(birthDateParts[2]).append("/").append((birthDateParts[1] + 1)).append("/")
                            .append(birthDateParts[0]).append(" "));
		}
	}
}
