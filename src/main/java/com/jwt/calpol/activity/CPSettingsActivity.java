package com.jwt.calpol.activity;

import android.os.Bundle;
import android.view.View;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.util.BaseActivity;
import com.jwt.calpol.views.CPButtonClose;
import com.jwt.calpol.views.CPOnOffButton;
import com.jwt.calpolireland.R;

/**
 * Shows the app settings as four on/off switches and a close button. Each switch gets its labels,
 * then its current value from Settings, then a toggle listener. updateSetting maps a setting index
 * to the matching Settings setter. The screen slides up on resume and slides down on back.
 */
public class CPSettingsActivity extends BaseActivity {
	
	private View.OnClickListener settingsListener = new SettingsClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);
		Analytics.trackScreen("application_settings");
		findViewById(R.id.settings_about_text).setVisibility(View.GONE);
		findViewById(R.id.videoButton).setVisibility(View.GONE);
		// This switch chooses between timer and countdown, and unlike the others it also receives
		// settingsListener for plain clicks, the same listener as the close button.
		CPOnOffButton onOffButton = (CPOnOffButton)findViewById(R.id.button_dosage_diary);
		onOffButton.setLabels(getResources().getString(R.string.timer), getResources().getString(R.string.countdown));
		onOffButton.setOnClickListener(settingsListener);
		CPOnOffButton soundButton = (CPOnOffButton)findViewById(R.id.button_sound);
		soundButton.setLabels(getResources().getString(R.string.on), getResources().getString(R.string.off));
		CPOnOffButton newsButton = (CPOnOffButton)findViewById(R.id.button_dosage);
		newsButton.setLabels(getResources().getString(R.string.on), getResources().getString(R.string.off));
		CPOnOffButton productButton = (CPOnOffButton)findViewById(R.id.button_immun);
		productButton.setLabels(getResources().getString(R.string.on), getResources().getString(R.string.off));
		CPButtonClose btnClose = (CPButtonClose)findViewById(R.id.settings_close_button);
		btnClose.setOnClickListener(settingsListener);
		// Stored values are applied before the listeners are attached below, so the switches
		// already show the saved state when the first toggle is handled.
		onOffButton.setLeftSelected(Settings.getInstance(this).isTimer());
		soundButton.setLeftSelected(Settings.getInstance(this).isSounds());
		productButton.setLeftSelected(Settings.getInstance(this).isImmunisationNotifications());
		newsButton.setLeftSelected(Settings.getInstance(this).isDosageNotifications());
		// Each switch gets its own listener class, as named here. These are the objects that react
		// when the switch is toggled.
		productButton.setListener(new NewsDialogToggleListener(this));
		newsButton.setListener(new ImmunisationToggleListener(this));
		soundButton.setListener(new ProductToggleListener(this));
		onOffButton.setListener(new SettingsToggleListener(this));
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
    public void onPause() {
    	super.onPause();
    }

    /**
     * Nothing is left to store when settings close: each switch is saved as it changes.
     */
    static void onSettingsClosed() {
    }

    // Stores the toggled value: 0 timer, 1 sounds, 2 dosage notifications, 3 immunisation notifications
    static void updateSetting(CPSettingsActivity activity, int setting, boolean enabled) {
    	// An index outside 0 to 3 matches no case and stores nothing. Each case fetches Settings
    	// again, so nothing is cached between calls.
    	switch (setting) {
    	case 0:
    		Settings.getInstance(activity).setTimer(enabled);
    		break;
    	case 1:
    		Settings.getInstance(activity).setSounds(enabled);
    		break;
    	case 2:
    		Settings.getInstance(activity).setDosageNotifications(enabled);
    		break;
    	case 3:
    		Settings.getInstance(activity).setImmunisationNotifications(enabled);
    		break;
    	}
    }
    
}
