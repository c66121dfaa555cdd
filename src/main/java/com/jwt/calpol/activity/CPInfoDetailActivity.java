package com.jwt.calpol.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.data.DataStore;
import com.jwt.calpol.util.BaseActivity;
import com.jwt.calpol.views.CPButtonClose;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

/**
 * Shows one information page, chosen by the "detail_page" extra: 0 terms, 1 legal, 2 privacy, 3
 * cookie. Each case logs an analytics section, reads its text from DataStore, sets the title,
 * converts the stored markup to HTML and renders it with Html.fromHtml. The close button's
 * listener sets RESULT_OK so that CPInfoActivity also finishes.
 */
public class CPInfoDetailActivity extends BaseActivity {
	
	private RelativeLayout main_frame;
	private TextViewPlus infoDetailTitle;
	private TextViewPlus infoDetailText;
	/**
	 * Built with the field, so the listener holds this activity before onCreate runs.
	 */
	private View.OnClickListener closeListener = new InfoDetailCloseListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_info_detail);
		// A missing extra defaults to 0, the terms page. A value outside 0 to 3 matches no case,
		// so the title and text stay as the layout defines them.
		int detailPage = getIntent().getIntExtra("detail_page", 0);
		main_frame = (RelativeLayout)findViewById(R.id.main_frame);
		main_frame.setBackgroundResource(R.drawable.cp_home_background_girl);
		findViewById(R.id.paracetamol_warning);
		infoDetailTitle = (TextViewPlus)findViewById(R.id.info_detail_title);
		infoDetailText = (TextViewPlus)findViewById(R.id.info_detail_text);
		CPButtonClose buttonClose = (CPButtonClose)findViewById(R.id.info_close_button);
		buttonClose.setOnClickListener(closeListener);
		switch (detailPage) {
		case 0:
			Analytics.trackScreenSection("information", "information_terms", false);
			DataStore dataStore = DataStore.getInstance(this);
			String terms = dataStore.getTerms();
			infoDetailTitle.setText(R.string.info_terms);
			// The stored text uses its own markup: <bold> becomes <b>, newlines become <br /> so
			// Html.fromHtml keeps them, <_bullet> becomes a bullet plus an en quad space, and a
			// bullet's end becomes two line breaks.
			infoDetailText.setText(Html.fromHtml(terms.replace("<bold>", "<b>").replace("</bold>", "</b>").replace("\n", "<br />").replace("<_bullet>", "\u2022\u2000").replace("</_bullet>","<br /><br />")));
			break;
		case 1:
			Analytics.trackScreenSection("information", "information_legal", false);
			DataStore dataStore1 = DataStore.getInstance(this);
			String legal = dataStore1.getLegal();
			infoDetailTitle.setText(R.string.info_legal);
			// Same conversion as the terms case, applied to the legal text.
			infoDetailText.setText(Html.fromHtml(legal.replace("<bold>", "<b>").replace("</bold>", "</b>").replace("\n", "<br />").replace("<_bullet>", "\u2022\u2000").replace("</_bullet>","<br /><br />")));
			break;
		case 2:
			Analytics.trackScreenSection("information", "information_privacy", false);
			DataStore dataStore2 = DataStore.getInstance(this);
			String privacy = dataStore2.getPrivacy();
			infoDetailTitle.setText(R.string.info_privacy);
			infoDetailText.setText(Html.fromHtml(privacy.replace("<bold>", "<b>").replace("</bold>", "</b>").replace("\n", "<br />").replace("<_bullet>", "\u2022\u2000").replace("</_bullet>","<br /><br />")));
			// Only the privacy and cookie pages make their links tappable. Without this movement
			// method, anchors from Html.fromHtml show as links but do nothing when tapped.
			infoDetailText.setMovementMethod(LinkMovementMethod.getInstance());
			break;
		case 3:
			Analytics.trackScreenSection("information", "information_cookie", false);
			DataStore dataStore3 = DataStore.getInstance(this);
			String cookie = dataStore3.getCookie();
			infoDetailTitle.setText(R.string.info_cookie);
			infoDetailText.setText(Html.fromHtml(cookie.replace("<bold>", "<b>").replace("</bold>", "</b>").replace("\n", "<br />").replace("<_bullet>", "\u2022\u2000").replace("</_bullet>","<br /><br />")));
			// The cookie page's links need this line to be clickable, as on the privacy page.
			infoDetailText.setMovementMethod(LinkMovementMethod.getInstance());
			break;
		}
	}

}
