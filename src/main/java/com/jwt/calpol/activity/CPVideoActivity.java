/*
 * Plays the bundled intro video, with playback controls, a close button and listeners for
 * preparation and completion. When the "first_start" extra is true, sendResult marks the result
 * with code 12. The result is set on back and on pause, so the caller gets it however the screen
 * is left.
 */
package com.jwt.calpol.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.util.BaseActivity;
import com.jwt.calpol.views.CPButtonClose;
import com.jwt.calpolireland.R;

public class CPVideoActivity extends BaseActivity {

    private boolean firstStart = false;
    private VideoView videoView;
	private View.OnClickListener closeListener = new VideoCloseClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_video);
		Analytics.trackScreen("video_screen");
		// The extra defaults to false when missing. In that case sendResult sets nothing and the
		// caller sees the default cancelled result.
		firstStart = getIntent().getBooleanExtra("first_start", false);
		
		videoView = (VideoView) findViewById(R.id.videoView1);
		// The android.resource URI built from the package name and raw resource id lets VideoView
		// play the file packaged with the app.
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.cp_intro));
        videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(new IntroVideoPreparedListener());
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.requestFocus();
		CPButtonClose btnClose = (CPButtonClose)findViewById(R.id.video_close_button);
		btnClose.setOnClickListener(closeListener);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Back finishes at once, so the result is set before, as the close button does.
		sendResult();
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		// Pausing also sets the result, covering exits that bypass back, such as the close button
		// or completion.
		sendResult();
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The intent carries no extras. Only the result code 12 marks a first-start viewing.
	 */
	public final void sendResult() {
		Intent intent = new Intent();
		if (firstStart) {
		    setResult(12, intent);
		}
	}

}
