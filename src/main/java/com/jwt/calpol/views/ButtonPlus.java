package com.jwt.calpol.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.jwt.calpol.CustomAttrs;
import com.jwt.calpol.util.TypefaceLoader;

/**
 * Enhanced Button class which supports the added attributes specified in {@link CustomAttrs#TextViewPlus}
 */

public class ButtonPlus extends Button {

	private float textSize;

	/**
	 * This constructor skips applyAttributes, so no custom font or 18dp size is applied here; the
	 * base size is the default one.
	 */
	public ButtonPlus(Context context) {
		super(context);
		textSize = this.getTextSize();
	}

	public ButtonPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public ButtonPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	/**
	 * Reads the font name from the TextViewPlus attributes and fixes the starting text size at
	 * 18dp.
	 */
	private void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				CustomAttrs.TextViewPlus);
		String fontName = a.getString(0);
		this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		// The pixel size is kept so that onMeasure can shrink from this base, rather than from a
		// size it has already reduced.
		textSize = this.getTextSize();
		TypefaceLoader.applyTypeface(this, context, fontName);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int lineCount = getLineCount();
		// On wrapped text the size becomes 65% of the base, so repeated measures do not keep
		// shrinking it.
		if (lineCount > 1) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX,
					textSize * 0.65f);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
