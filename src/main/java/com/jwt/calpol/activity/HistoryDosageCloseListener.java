/*
 * Closes the dosage history screen with a slide-down animation when its close button is clicked.
 */
package com.jwt.calpol.activity;

import android.view.View;

import com.jwt.calpolireland.R;

final class HistoryDosageCloseListener implements View.OnClickListener {

	private CPHistoryDosageActivity activity;

	HistoryDosageCloseListener(CPHistoryDosageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Clicks from any view other than close_button are ignored.
		switch (v.getId()) {
		case R.id.close_button:
			activity.finish();
	        activity.overridePendingTransition(R.anim.none, R.anim.slide_down);
			break;
		}
	}
}
