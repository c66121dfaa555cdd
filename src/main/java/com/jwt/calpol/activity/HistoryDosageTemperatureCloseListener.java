/*
 * Finishes the dosage and temperature history screen with a slide-down exit when the close button
 * is pressed.
 */
package com.jwt.calpol.activity;

import android.view.View;

import com.jwt.calpolireland.R;

final class HistoryDosageTemperatureCloseListener implements View.OnClickListener {

	private CPHistoryDosageTemperatureActivity activity;

	HistoryDosageTemperatureCloseListener(CPHistoryDosageTemperatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Views other than close_button fall through with no action.
		switch (v.getId()) {
		case R.id.close_button:
			activity.finish();
	        activity.overridePendingTransition(R.anim.none, R.anim.slide_down);
			break;
		}
	}
}
