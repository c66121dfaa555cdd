package com.jwt.calpol.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows all touches on the view it is attached to.
 */
final class ConsumeTouchListener implements View.OnTouchListener {

	public final boolean onTouch(View v, MotionEvent e) {
		//always return true to stop event from
		//being passed to the main view
		return true;
	}
}
