package com.jwt.calpol.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Stops any settling animation as soon as a new gesture starts, and records fling velocity for the
 * snap logic.
 */
final class SnapScrollGestureListener implements GestureDetector.OnGestureListener{

	private CPSnapHorizontalScrollView scrollView;

	SnapScrollGestureListener(CPSnapHorizontalScrollView scrollView){
		this.scrollView = scrollView;
	}

	public final boolean onDown(MotionEvent e) {
		//return true for event to be handled
		//return false for event to be unhandled
    	
		//if currently settling scrollview is clicked on bring to a stop immediately
		if( scrollView.settling ) {
			scrollView.targetPosition = scrollView.currentPosition();
			scrollView.settling = false;
		}

		// Returning false leaves the gesture to the scroll view's own handling.
		return false;
	}

	public final boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
		//if currently settling scrollview is clicked on bring to a stop immediately
		if( scrollView.settling ) {
			scrollView.targetPosition = scrollView.currentPosition();
			scrollView.settling = false;
		}

		//flag that scrollview was flung
		scrollView.flung = true;

		//set velocity x value
		scrollView.flingVelocity = velocityX;

		return false;
	}

	public final void onLongPress(MotionEvent e){
	}

	public final boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {
		//if currently settling scrollview is clicked on bring to a stop immediately
		if( scrollView.settling ) {
			scrollView.targetPosition = scrollView.currentPosition();
			scrollView.settling = false;
		}

		return false;
	}

	public final void onShowPress(MotionEvent e) {
	}

	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
