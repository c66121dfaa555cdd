/*
 * Adds nothing to CPButton: each of its three constructors passes its arguments straight on, so it
 * can be named on its own in layouts.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The product detail's "start dosing" button.
 */
public class CPStartMonitorButton extends CPButton {

	public CPStartMonitorButton(Context context) {
		super(context);
	}

	public CPStartMonitorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CPStartMonitorButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
