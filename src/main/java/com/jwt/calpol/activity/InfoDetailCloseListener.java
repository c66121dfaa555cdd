package com.jwt.calpol.activity;

import android.app.Activity;
import android.view.View;

import com.jwt.calpolireland.R;

/**
 * Closes an information detail page from its close button.
 */
final class InfoDetailCloseListener implements View.OnClickListener {

	private CPInfoDetailActivity activity;

	InfoDetailCloseListener(CPInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_close_button:
			// RESULT_OK tells CPInfoActivity to finish too, so close leaves both screens, while
			// back returns to the menu.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		}
	}
}
