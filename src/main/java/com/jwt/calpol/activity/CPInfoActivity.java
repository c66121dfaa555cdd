/*
 * Shows the information menu, which links to the terms, legal, privacy and cookie pages. All five
 * buttons share one InfoClickListener, which opens CPInfoDetailActivity with request code 123.
 * When a detail page returns RESULT_OK, onActivityResult closes this menu as well, so one close
 * takes the user out of both screens. The screen slides up on resume and slides down when it is
 * left by back, close or a finished detail page.
 */
package com.jwt.calpol.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.util.BaseActivity;
import com.jwt.calpol.views.CPButton;
import com.jwt.calpol.views.CPButtonClose;
import com.jwt.calpolireland.R;

public class CPInfoActivity extends BaseActivity {
	
	private CPButton btnTerms;
	private CPButton btnLegal;
	private CPButton btnPrivacy;
	private CPButton btnCookie;
	private CPButtonClose btnClose;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_info);
		Analytics.trackScreen("information");
		findViewById(R.id.main_frame).setBackgroundResource(R.drawable.cp_home_background_girl);
		findViewById(R.id.paracetamol_warning);
		btnTerms = (CPButton)findViewById(R.id.info_button_terms);
		btnLegal = (CPButton)findViewById(R.id.info_button_legal);
		btnPrivacy = (CPButton)findViewById(R.id.info_button_privacy);
		btnCookie = (CPButton)findViewById(R.id.info_button_cookie);
		btnClose = (CPButtonClose)findViewById(R.id.info_detail_close_button);
		// One listener serves every button and tells them apart by view id, so any new button
		// needs a matching case in InfoClickListener.
		InfoClickListener listener = new InfoClickListener(this);
		btnTerms.setOnClickListener(listener);
		btnLegal.setOnClickListener(listener);
		btnPrivacy.setOnClickListener(listener);
		btnCookie.setOnClickListener(listener);
		btnClose.setOnClickListener(listener);
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
        overridePendingTransition(R.anim.slide_up, R.anim.none);
    }

    @Override
    public void onBackPressed() {
    	finish();
        overridePendingTransition(R.anim.none, R.anim.slide_down);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 123 is the request code InfoClickListener uses for every detail page. RESULT_OK comes
		// from the detail page's close button, while back from a detail page leaves the default
		// cancelled result, which keeps this menu open.
		if (requestCode == 123 && resultCode == RESULT_OK) {
			finish();
	        overridePendingTransition(R.anim.none, R.anim.slide_down);
		}
	}

}
