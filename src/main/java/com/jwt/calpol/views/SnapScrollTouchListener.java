/*
 * Touch listener for CPSnapHorizontalScrollView that first passes every event to a GestureDetector
 * and then, when the finger lifts, smoothly scrolls to a page boundary. It reads and writes swipe
 * state held on the scroll view (swipeDetected, swipeDistance, startPage, touchReleased), so the
 * detector must set that state before ACTION_UP arrives. A swipe longer than 50 px moves one page;
 * anything shorter snaps back to the current page.
 */
package com.jwt.calpol.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

// For snap view
final class SnapScrollTouchListener implements View.OnTouchListener
{
	private CPSnapHorizontalScrollView scrollView;
	private GestureDetector gestureDetector;

	SnapScrollTouchListener(CPSnapHorizontalScrollView scrollView,
			GestureDetector gestureDetector)
	{
		this.scrollView = scrollView;
		this.gestureDetector = gestureDetector;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// The detector sees down and move events too, and returning false for them lets the view's
		// own scrolling handle them.
		this.gestureDetector.onTouchEvent(event);

		final boolean handled;

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				handled = false;
				break;

			case MotionEvent.ACTION_UP:
				scrollView.touchReleased = true;
				int i = scrollView.getCurrentPage();

				// A long enough swipe snaps to the neighbouring page
				if ( scrollView.swipeDetected && Math.abs(scrollView.swipeDistance) > 50.0F)
				{
					// A positive distance goes back one page, but no further than the page before
					// startPage; e.g. with startPage 3, current page 3 gives 2 and current page 5
					// gives 4.
					if ( scrollView.swipeDistance > 0.0F)
					{
						if (i - scrollView.startPage <= 0)
							i = scrollView.startPage - 1;
						else
							i--;
						scrollView.smoothScrollTo(scrollView.getPageScrollX(i), 0);
					}

					// A negative distance moves forward; if the view is already past startPage it
					// goes to startPage+1, otherwise one page past the current one, e.g. startPage
					// 3 and current page 3 give 4.
					if (scrollView.swipeDistance < 0.0F)
					{
						if (i - scrollView.startPage > 0)
							i = scrollView.startPage + 1;
						else
							i++;
						scrollView.smoothScrollTo(scrollView.getPageScrollX(i), 0);
					}

					scrollView.swipeDetected = false;
					handled = true;
					break;
				}

				// For a short or undetected swipe, clear the flag and settle back onto the current
				// page.
				scrollView.swipeDetected = false;
				scrollView.smoothScrollTo(scrollView.getPageScrollX(scrollView.getCurrentPage()), 0);
				handled = true;
				break;

			default:
				handled = false;
				break;
		}

		return handled;
	}
}
