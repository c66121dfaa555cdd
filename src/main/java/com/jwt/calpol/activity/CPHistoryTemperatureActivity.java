/*
 * Shows a temperature history chart, reusing the dosage history layout with the title text
 * replaced. A four-button switch sends 1, 3, 7 or 30 days to the chart fragment, which each
 * handler looks up by tag. When the starting intent carries showInfoDialog equal to 1, a dialog is
 * shown, guarded by a static flag on TemperatureTrackerFragment that this screen sets. Title
 * margins follow the orientation, and back finishes the screen with a slide-down exit.
 */
package com.jwt.calpol.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.dialogs.TemperatureDialogFragment;
import com.jwt.calpol.fragments.HistoryChartFragment;
import com.jwt.calpol.fragments.TemperatureTrackerFragment;
import com.jwt.calpol.util.BaseActivity;
import com.jwt.calpol.views.CPButtonClose;
import com.jwt.calpol.views.CPCompoundSquareButton;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

public class CPHistoryTemperatureActivity extends BaseActivity implements CPCompoundSquareButton.SquareButtonListener {

	private View.OnClickListener closeListener = new HistoryTemperatureCloseListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and its view ids, including history_dosage_title_text, are the dosage history
		// screen's; the title is replaced below.
		setContentView(R.layout.history_dosage);
		
		//Orientation based layout
		updateTitleMargins(this.getResources().getConfiguration());
		
		CPButtonClose closeButton = (CPButtonClose)findViewById(R.id.close_button);
		closeButton.setOnClickListener(closeListener);
		
		CPCompoundSquareButton btnSwitch = (CPCompoundSquareButton) findViewById(R.id.cpbutton_square_compound);
		// Same labels and starting highlight as the dosage history screen.
		btnSwitch.setButtonOneText(getResources().getString(R.string.dosage_24), getResources().getString(R.string.dosage_hours));
		btnSwitch.setButtonTwoText(getResources().getString(R.string.dosage_72), getResources().getString(R.string.dosage_hours));
		btnSwitch.setButtonThreeText(getResources().getString(R.string.dosage_1), getResources().getString(R.string.dosage_week));
		btnSwitch.setButtonFourText(getResources().getString(R.string.dosage_1), getResources().getString(R.string.dosage_month));
		btnSwitch.highlightButtonOne();
		
		findViewById(R.id.paracetamol_warning_container);
		
		View squareButtonsLL = findViewById(R.id.cpbutton_square_compound_parent);
		// The cast needs this view's parent to be a LinearLayout; the zeroed margins are set back
		// on the view.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)squareButtonsLL.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
		squareButtonsLL.setLayoutParams(params);

		// Runs on every creation, including recreation after a configuration change.
		Analytics.trackScreenSection("history", "history_temperature", false);
		
		TextViewPlus titleTextView = (TextViewPlus)findViewById(R.id.history_dosage_title_text);
		titleTextView.setText(getResources().getString(R.string.history_temperature_title));
		
		HistoryChartFragment chartFrag = new HistoryChartFragment();
		
		// Tagged "chart-fragment". The button handlers look it up by this tag and do not check for
		// null. A recreated screen gets its chart back from the saved state.
		if (savedInstanceState == null) {
			FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
			transaction2.add(R.id.fragment_container, chartFrag, "chart-fragment");
			transaction2.commit();
		}
		
		
		// A missing extra reads as 0 and skips the dialog. dialogShown is static, so once it is
		// set below it holds for every later instance in the process until other code changes it.
		int showDialog = getIntent().getIntExtra("showInfoDialog", 0);
		//Show the high temperature info dialog if requested
		if (showDialog==1 && TemperatureTrackerFragment.dialogShown == false) {
			FragmentManager fm = getSupportFragmentManager();
			TemperatureDialogFragment temperatueDialog = TemperatureDialogFragment.newInstance(2);
			temperatueDialog.show(fm, "showHiTempDialog");
			//Keep track so we don't show it twice.
			TemperatureTrackerFragment.dialogShown = true;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Runs only if the activity handles configuration changes itself; otherwise it is
		// recreated and onCreate sets the margins.
		updateTitleMargins(newConfig);			
        super.onConfigurationChanged(newConfig);
    }

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(R.anim.slide_up, R.anim.none);	 
	}
	
	@Override
	public void onBackPressed() {
        // Finishes directly and plays the reverse of the slide-up entry from onResume.
        finish();
		overridePendingTransition(R.anim.none, R.anim.slide_down);
    }
	
	/**
	 * Sets the title's top and bottom margins, which differ between portrait and landscape.
	 * @param newConfig the current configuration
	 */
	private void updateTitleMargins(Configuration newConfig) {
		TextViewPlus historyText = (TextViewPlus)findViewById(R.id.history_dosage_title_text);
		
		// Fresh RelativeLayout params replace the title's old ones; getDimension gives pixels as a
		// float and the cast truncates, e.g. 12.7 becomes 12.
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
	public final void onButtonOneClicked() {
		// The chart is looked up on every press instead of being held in a field, so after
		// recreation the restored fragment is the one used. Buttons one to four pass 1, 3, 7 and
		// 30.
		HistoryChartFragment chartFrag = (HistoryChartFragment) getSupportFragmentManager().findFragmentByTag("chart-fragment");
		chartFrag.showChart(1);
	}

	@Override
	public final void onButtonTwoClicked() {
		HistoryChartFragment chartFrag = (HistoryChartFragment) getSupportFragmentManager().findFragmentByTag("chart-fragment");
		chartFrag.showChart(3);
	}

	@Override
	public final void onButtonThreeClicked() {
		HistoryChartFragment chartFrag = (HistoryChartFragment) getSupportFragmentManager().findFragmentByTag("chart-fragment");
		chartFrag.showChart(7);
	}

	@Override
	public final void onButtonFourClicked() {
		HistoryChartFragment chartFrag = (HistoryChartFragment) getSupportFragmentManager().findFragmentByTag("chart-fragment");
		// The 30 days here match the one-month label set on button four.
		chartFrag.showChart(30);
	}	
}
