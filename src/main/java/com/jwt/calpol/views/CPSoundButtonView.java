package com.jwt.calpol.views;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jwt.calpolireland.R;

import java.io.IOException;

/**
 * A button that plays one sound from the assets (irish/audio/): a press plays it, a press while
 * it plays stops it, and the text shows whether it is playing.
 */
public class CPSoundButtonView extends RelativeLayout {

	MediaPlayer mediaPlayer;
	View popupBackground;
	TextView statusText;
	int playingTextId = R.string.sound_playing;
	boolean animated;
	boolean playOnRelease;
	OnClickListener onClickListener;
	private String soundName;

	public CPSoundButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		popupBackground = new View(context);
		popupBackground.setBackgroundResource(R.drawable.cp_popup_set);
		addView(popupBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		statusText = new TextViewPlus(context);
		statusText.setGravity(Gravity.CENTER);
		statusText.setTextColor(getResources().getColor(R.color.blue_dark_text));
		statusText.setTextSize(18);
		statusText.setText(R.string.sound_listen);
		addView(statusText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		initialize();
	}

	public final void initialize() {
		playOnRelease = true;
		setOnTouchListener(new SoundButtonTouchListener(this));
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.onClickListener = listener;
	}

	/** The sound's file name in irish/audio/. */
	public final void setSound(String name) {
		this.soundName = name;
	}

	/** Plays the sound, or stops it when it is playing. */
	final void playSound() {
		// A press while a player exists stops the sound instead of starting it again.
		if (mediaPlayer != null) {
			stopSound();
			return;
		}
		// With no sound set, a press does nothing.
		if (soundName == null) {
			return;
		}
		mediaPlayer = new MediaPlayer();
		prepareSound();
	}

	/** Loads the sound into the player; it starts once prepared and rewound (SoundPreparedListener). */
	final void prepareSound() {
		try {
			// openFd throws IOException for an asset stored compressed; the catch below handles
			// it.
			AssetFileDescriptor afd = getContext().getAssets().openFd("irish/audio/" + soundName);
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The player holds its own reference, so the descriptor can close once setDataSource
			// returns.
			afd.close();
			mediaPlayer.setOnPreparedListener(new SoundPreparedListener(this));
			mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this));
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			// Dropping the failed player lets the next press try again from scratch.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/** Plays the sound again each time it ends. */
	final void restartSound() {
		// Replaces the completion listener set at preparation.
		mediaPlayer.setOnCompletionListener(new SoundReplayListener(this));
	}

	public final void stopSound() {
		if (mediaPlayer != null) {
			// onPlaybackFinished clears the field, so the next press builds a new player.
			mediaPlayer.reset();
			mediaPlayer.release();
			onPlaybackFinished();
		}
	}

	public final void reset() {
		stopSound();
		// With the name cleared, presses do nothing until setSound is called again.
		soundName = null;
	}

	/** Pulses the background while the sound plays. */
	final void animateWave() {
		// Fades to half and back every 500 ms, so one pulse takes a second. It runs until
		// onPlaybackFinished clears it.
		AlphaAnimation wave = new AlphaAnimation(1f, 0.5f);
		wave.setDuration(500);
		wave.setRepeatMode(Animation.REVERSE);
		wave.setRepeatCount(Animation.INFINITE);
		popupBackground.startAnimation(wave);
	}

	final void onPlaybackStarted() {
		popupBackground.setBackgroundResource(R.drawable.cp_popup_set_highlighted);
	}

	final void onPlaybackFinished() {
		mediaPlayer = null;
		popupBackground.clearAnimation();
		popupBackground.setBackgroundResource(R.drawable.cp_popup_set);
		statusText.setText(R.string.sound_listen);
	}
}
