/*
 * Applies a font to an EditText from a custom XML attribute. The two constructors that receive
 * attributes read the first entry of CustomAttrs.TextViewPlus and pass it to TypefaceLoader, while
 * the code-only constructor applies no font.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jwt.calpol.CustomAttrs;
import com.jwt.calpol.util.TypefaceLoader;

/**
 * EditText that applies the font named in its {@link CustomAttrs#TextViewPlus} attribute.
 */
public class EditTextPlus extends EditText {

	public EditTextPlus(Context context) {
		super(context);
	}

	public EditTextPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context, attrs);
	}

	public EditTextPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context, attrs);
	}

	private void applyFont(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, CustomAttrs.TextViewPlus);
		// Index 0 is the first attribute of the styleable; getString returns null when the layout
		// leaves it unset, and that null is passed on as it is.
		TypefaceLoader.applyTypeface(this, context, ta.getString(0));
		// A TypedArray has to be recycled after use; reading from it after this line is not
		// allowed.
		ta.recycle();
	}
}
