/*
 * TextViewPlus that draws its text with a pink glow.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.util.AttributeSet;

import com.jwt.calpolireland.R;

public class CPShadowTextView extends TextViewPlus {

	public CPShadowTextView(Context context) {
		super(context);
		applyShadow();
	}

	public CPShadowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyShadow();
	}

	public CPShadowTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyShadow();
	}

	private void applyShadow() {
		// The shadow is set on the paint with zero offset and a 2.5 radius, so it spreads evenly
		// around the glyphs in the grad_pink colour.
		this.getPaint().setShadowLayer(2.5f, 0, 0, getResources().getColor(R.color.grad_pink));
	}

}
