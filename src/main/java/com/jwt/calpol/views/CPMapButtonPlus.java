/*
 * Button that only applies the font named in its TextViewPlus attributes. Unlike ButtonPlus, it
 * sets no text size and does not shrink wrapped text.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.jwt.calpol.CustomAttrs;
import com.jwt.calpol.util.TypefaceLoader;

/**
 * Button that applies the font named in its {@link CustomAttrs#TextViewPlus}
 * attributes.
 */

public class CPMapButtonPlus extends Button {

	/**
	 * Has no attributes, so no custom font is applied to instances made in code.
	 */
	public CPMapButtonPlus(Context context) {
		super(context);
	}

	public CPMapButtonPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public CPMapButtonPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	/**
	 * Reads index 0 of the TextViewPlus attribute set as the font name. It recycles the TypedArray
	 * once the font is applied.
	 */
	private void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, CustomAttrs.TextViewPlus);
		String fontName = a.getString(0);
		TypefaceLoader.applyTypeface(this, context, fontName);
		a.recycle();
	}

}
