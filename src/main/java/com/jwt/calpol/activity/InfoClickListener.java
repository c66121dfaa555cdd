/*
 * Handles the information menu buttons. Close finishes the menu with a slide-down exit, and each
 * page button opens CPInfoDetailActivity with its page index as "detail_page". All detail pages
 * use request code 123, which CPInfoActivity.onActivityResult checks.
 */
package com.jwt.calpol.activity;

import android.content.Intent;
import android.view.View;

import com.jwt.calpolireland.R;

final class InfoClickListener implements View.OnClickListener {

	private CPInfoActivity activity;

	InfoClickListener(CPInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_detail_close_button:
			activity.finish();
	        activity.overridePendingTransition(R.anim.none, R.anim.slide_down);
			break;
		// Page indices must match the switch in CPInfoDetailActivity: 0 terms, 1 legal, 2 privacy,
		// 3 cookie.
		case R.id.info_button_terms:
			Intent intent = new Intent(activity, CPInfoDetailActivity.class);
			intent.putExtra("detail_page", 0);
			// Starting for a result lets the detail page's close button also close this menu.
			activity.startActivityForResult(intent, 123);
			break;
		case R.id.info_button_legal:
			Intent intent2 = new Intent(activity, CPInfoDetailActivity.class);
			intent2.putExtra("detail_page", 1);
			activity.startActivityForResult(intent2, 123);
			break;
		case R.id.info_button_privacy:
			Intent intent3 = new Intent(activity, CPInfoDetailActivity.class);
			intent3.putExtra("detail_page", 2);
			activity.startActivityForResult(intent3, 123);
			break;
		case R.id.info_button_cookie:
			Intent intent4 = new Intent(activity, CPInfoDetailActivity.class);
			intent4.putExtra("detail_page", 3);
			activity.startActivityForResult(intent4, 123);
			break;
		}
	}
}
