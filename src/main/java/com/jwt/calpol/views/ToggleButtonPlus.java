/*
 * ToggleButton that applies the same custom typeface attribute as TextViewPlus when it is inflated
 * from XML.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.jwt.calpol.CustomAttrs;
import com.jwt.calpol.util.TypefaceLoader;

public class ToggleButtonPlus extends ToggleButton{

	/**
	 * No attributes are given here, so the default font is kept.
	 */
	public ToggleButtonPlus(Context context){
		super(context);
	}

	public ToggleButtonPlus(Context context, AttributeSet attrs){
		super(context,attrs);
		applyFont(context,attrs);
	}

	public ToggleButtonPlus(Context context, AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		applyFont(context,attrs);
	}

	private void applyFont(Context context, AttributeSet attrs){

		// Index 0 of the TextViewPlus styleable holds the font name; the array is recycled
		// afterwards.
		TypedArray ta = context.obtainStyledAttributes(attrs, CustomAttrs.TextViewPlus);

		TypefaceLoader.applyTypeface(this, context, ta.getString(0) );

		ta.recycle();

	}

}
