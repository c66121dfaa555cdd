/*
 * Close button that reuses ButtonPlus and then overrides its background, colour, size and font.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.jwt.calpol.util.TypefaceLoader;
import com.jwt.calpolireland.R;

/**
 * 
 * Styled close button
 * 
 */
public class CPButtonClose extends ButtonPlus {

	public CPButtonClose(Context context) {
		super(context);
		applyStyle();
	}

	public CPButtonClose(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyle();
	}

	public CPButtonClose(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyStyle();
	}

	/**
	 * Runs after the ButtonPlus constructor, so 12dp replaces its 18dp and Roboto-Bold replaces
	 * any XML font. ButtonPlus still keeps 18dp as its reference, so a wrapped label shrinks to 18
	 * × 0.65 = 11.7dp.
	 */
	private void applyStyle() {
		this.setBackgroundResource(R.drawable.cpclosebutton_selector);
		this.setTextColor(this.getResources().getColor(R.color.white));
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		
		TypefaceLoader.applyTypeface(this, getContext(), "Roboto-Bold.ttf");

	}
}
