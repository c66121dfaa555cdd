/*
 * Button that applies its own background, white shadowed text, an 18dp size and a bold font in
 * code. It shrinks the text when the label wraps to more than one line.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.jwt.calpol.util.TypefaceLoader;
import com.jwt.calpolireland.R;

/**
 * 
 * Styled button that shrinks its text when it wraps onto several lines
 * 
 */
public class CPButton extends Button {

	private float baseTextSize;

	public CPButton(Context context) {
		super(context);
		applyStyle();
	}

	public CPButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyle();
	}

	public CPButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyStyle();
	}

	private void applyStyle() {
		this.setBackgroundResource(R.drawable.cpbutton_selector);
		this.setTextColor(this.getResources().getColor(R.color.white));
		// setHeight takes pixels, so the 65 is not scaled for screen density.
		this.setHeight(65);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		this.setShadowLayer(5, 0, 0, getResources().getColor(R.color.text_shadow));
		// Captured after the 18dp size is set, so it holds 18dp converted to pixels and is the
		// fixed reference for the shrink in onMeasure.
		baseTextSize = this.getTextSize();

		TypefaceLoader.applyTypeface(this, getContext(), "VAG-bold.ttf");

	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int lineCount = getLineCount();
		// For example, on a density-2 screen 18dp is 36px, and a two-line label is set to 36 ×
		// 0.78 = 28.08px. The size is changed before super.onMeasure so that measurement uses it.
		// Nothing restores the size if the text later fits on one line.
		if (lineCount > 1) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX,
					baseTextSize * 0.78f);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
