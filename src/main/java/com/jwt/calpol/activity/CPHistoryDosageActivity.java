/*
 * Hosts a history list fragment in a single container. Once the list reports a selection, it adds
 * a chart fragment over the list and hides the list. A four-button switch picks a period of 1, 3,
 * 7 or 30 days, keeps it in dosageDays and passes it to whichever of the two fragments currently
 * exist. Back removes an attached chart and shows the list again, and closes the screen only when
 * no chart exists. Title margins follow the orientation at creation and on configuration changes.
 */
package com.jwt.calpol.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jwt.calpol.fragments.HistoryDosageFragment;
import com.jwt.calpol.fragments.HistoryDosageListFragment;
import com.jwt.calpol.util.BaseActivity;
import com.jwt.calpol.views.CPButtonClose;
import com.jwt.calpol.views.CPCompoundSquareButton;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;
import com.tracking.sdk.lifecycle.LifecycleTracker;

public class CPHistoryDosageActivity extends BaseActivity implements HistoryDosageListFragment.OnDosageSelectedListener, CPCompoundSquareButton.SquareButtonListener {

	private View.OnClickListener closeListener = new HistoryDosageCloseListener(this);
	/**
	 * Current period in days, set to 1, 3, 7 or 30 by the button handlers; it starts at 1 to match
	 * button one being highlighted in onCreate.
	 */
	private int dosageDays = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_dosage);
		
		//Orientation based layout
		updateTitleMargins(this.getResources().getConfiguration());
		
		CPButtonClose closeButton = (CPButtonClose)findViewById(R.id.close_button);
		closeButton.setOnClickListener(closeListener);
		
		CPCompoundSquareButton btnSwitch = (CPCompoundSquareButton) findViewById(R.id.cpbutton_square_compound);
		// Each button gets a number string and a unit string; buttons three and four both reuse
		// dosage_1, paired with week and month.
		btnSwitch.setButtonOneText(getResources().getString(R.string.dosage_24), getResources().getString(R.string.dosage_hours));
		btnSwitch.setButtonTwoText(getResources().getString(R.string.dosage_72), getResources().getString(R.string.dosage_hours));
		btnSwitch.setButtonThreeText(getResources().getString(R.string.dosage_1), getResources().getString(R.string.dosage_week));
		btnSwitch.setButtonFourText(getResources().getString(R.string.dosage_1), getResources().getString(R.string.dosage_month));
		btnSwitch.highlightButtonOne();
		
		findViewById(R.id.paracetamol_warning_container);
		
		View squareButtonsLL = findViewById(R.id.cpbutton_square_compound_parent);
		// The cast needs the parent of this view to be a LinearLayout; the margins are zeroed and
		// the params set back so the view is laid out again.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)squareButtonsLL.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
		squareButtonsLL.setLayoutParams(params);

		HistoryDosageListFragment listFrag = new HistoryDosageListFragment();

		// The "list-fragment" tag is how onBackPressed, refreshFragments and onDosageSelected find
		// this fragment again. Keep the tags the same everywhere. A recreated screen gets its
		// fragments back from the saved state.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_container, listFrag, "list-fragment");
			transaction.commit();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Runs only if the activity is declared to handle configuration changes itself; otherwise
		// Android recreates it and onCreate applies the margins.
		updateTitleMargins(newConfig);			
        super.onConfigurationChanged(newConfig);
    }

	/**
	 * Sets the title's top and bottom margins, which differ between portrait and landscape.
	 * @param newConfig the current configuration
	 */
	private void updateTitleMargins(Configuration newConfig) {
		TextViewPlus historyText = (TextViewPlus)findViewById(R.id.history_dosage_title_text);
		
		// Fresh RelativeLayout params replace the title's old ones, so any rules on the old params
		// are lost. getDimension returns pixels as a float and the cast truncates, e.g. 12.7
		// becomes 12.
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

	@Override
	protected void onResume() {
		super.onResume();
		LifecycleTracker.resume(this);
		overridePendingTransition(R.anim.slide_up, R.anim.none);	 
	}
	
	@Override
	public void onBackPressed() {
		// Uses the tags set in onCreate and onDosageSelected. An attached chart is removed and the
		// list hidden by onDosageSelected is shown again, keeping the screen open; a chart that is
		// found but not attached makes back do nothing.
		HistoryDosageListFragment listFragment = (HistoryDosageListFragment) getSupportFragmentManager()
				.findFragmentByTag("list-fragment");
		
		HistoryDosageFragment dosageFrag = (HistoryDosageFragment) getSupportFragmentManager()
				.findFragmentByTag("dosage-chart-fragment");
		
		if(dosageFrag!=null){
			if(dosageFrag.isAdded()){			
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.remove(dosageFrag);
				transaction.show(listFragment);	
				transaction.commit();
			}
		}
		else{
			super.onBackPressed();
			overridePendingTransition(R.anim.none, R.anim.slide_down);
		}
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
		LifecycleTracker.pause();
	}

	/**
	 * Either fragment may be absent, so each is null-checked; both get the same count, e.g. button
	 * three passes 7 to showChart and to loadHistory.
	 */
	private void refreshFragments(int days){
		HistoryDosageFragment dosageFrag = (HistoryDosageFragment) getSupportFragmentManager()
				.findFragmentByTag("dosage-chart-fragment");
		HistoryDosageListFragment listFrag = (HistoryDosageListFragment) getSupportFragmentManager().findFragmentByTag("list-fragment");
		if (dosageFrag!=null){
			dosageFrag.showChart(days);
		}
		if (listFrag!=null){
			listFrag.loadHistory(days);
		}
	}

	@Override
	public final void onButtonOneClicked() {
		dosageDays = 1;
		refreshFragments(dosageDays);
	}

	@Override
	public final void onButtonTwoClicked() {
		dosageDays = 3;
		refreshFragments(dosageDays);
	}

	@Override
	public final void onButtonThreeClicked() {
		dosageDays = 7;
		refreshFragments(dosageDays);
	}

	@Override
	public final void onButtonFourClicked() {
		dosageDays = 30;
		refreshFragments(dosageDays);
	}

	public final int getDosageDays() {
		return this.dosageDays;
	}

	@Override
	public final void onDosageSelected(Bundle args) {
		// The selection bundle is passed straight to the chart's factory. The list is hidden
		// rather than removed so onBackPressed can show it again, and the chart takes the tag that
		// onBackPressed and refreshFragments look for. Nothing is added to the back stack, so back
		// goes through onBackPressed.
		HistoryDosageFragment fragment = HistoryDosageFragment.newInstance(args);

		HistoryDosageListFragment listFrag = (HistoryDosageListFragment) getSupportFragmentManager()
				.findFragmentByTag("list-fragment");
		
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.hide(listFrag);
		transaction.add(R.id.fragment_container, fragment, "dosage-chart-fragment");
		transaction.commit();
		
	}

}
