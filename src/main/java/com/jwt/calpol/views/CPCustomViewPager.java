/*
 * ViewPager whose swiping can be switched off. When disabled, it neither intercepts nor handles
 * touches, so paging by drag stops while child views still get their events.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CPCustomViewPager extends ViewPager {

	private boolean swipeEnabled = true;

	public CPCustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false without calling super means the pager never starts a drag.
		return swipeEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return swipeEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	public final void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}
}
