/*
 * Builds a play and pause button as a RelativeLayout holding a background view with a centred
 * label on top of it; the label starts on play through setPlayState(0). Touches reach
 * SoundButtonView2TouchListener only once initialize() has been called, because the constructor
 * does not set it. refreshState() ties the background to isEnabled(), and setPlayState() swaps the
 * label text.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jwt.calpolireland.R;

/**
 * The soothers' play / pause button; a press is handed to its PlaybackListener.
 */
public class CPSoundButtonView2 extends RelativeLayout {

	public interface PlaybackListener {
		void togglePlayback();
	}

	/**
	 * Gets no drawable in the constructor, so it draws nothing until refreshState() runs.
	 */
	View popupBackground;
	PlaybackListener listener;
	private TextView label;

	public CPSoundButtonView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		popupBackground = new View(context);
		addView(popupBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		label = new TextViewPlus(context);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(getResources().getColor(R.color.blue_dark_text));
		label.setTextSize(18);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Called after the label has been created, because it writes to it.
		setPlayState(0);
	}

	/**
	 * Kept out of the constructor, so a button that never has this called ignores touches.
	 */
	public final void initialize() {
		setOnTouchListener(new SoundButtonView2TouchListener(this));
	}

	public final void setPlaybackListener(PlaybackListener listener) {
		this.listener = listener;
	}

	/** Shows the enabled or disabled background. */
	public final void refreshState() {
		popupBackground.setBackgroundResource(isEnabled() ? R.drawable.cp_popup_set : R.drawable.cp_popup_disabled);
	}

	/** 1 playing (the button offers pause), 0 stopped (it offers play). */
	public final void setPlayState(int state) {
		// Any value other than 1 shows play: 0 and 2 both show play.
		label.setText(state == 1 ? R.string.sound_pause : R.string.sound_play);
	}
}
