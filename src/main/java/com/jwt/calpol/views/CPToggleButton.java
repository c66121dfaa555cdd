/*
 * Gives a ToggleButtonPlus the app's button look: every constructor ends in applyStyle(), which
 * sets the selector background, white text and a typeface loaded through TypefaceLoader.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.util.AttributeSet;

import com.jwt.calpol.util.TypefaceLoader;
import com.jwt.calpolireland.R;

/**
 * 
 * Styled toggle button
 * 
 */
public class CPToggleButton extends ToggleButtonPlus {

	public CPToggleButton(Context context) {
		super(context);
		applyStyle();
	}

	public CPToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyle();
	}

	public CPToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyStyle();
	}

	/**
	 * Runs after the superclass constructor, so it overrides any background and text colour that
	 * XML or a style set.
	 */
	private void applyStyle() {
		this.setBackgroundResource(R.drawable.cpbutton_selector);
		this.setTextColor(this.getResources().getColor(R.color.white));
		TypefaceLoader.applyTypeface(this, getContext(), "VAG-black.ttf");

	}
	
}
