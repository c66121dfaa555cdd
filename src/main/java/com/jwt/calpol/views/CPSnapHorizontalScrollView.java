package com.jwt.calpol.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal scroller over the pages of a {@link PageAdapter} that settles on whole pages: a
 * swipe of more than 50 px moves one page, a shorter one springs back (SnapScrollTouchListener).
 * Its SnapScrollListener hears the position as scrollX / page width + 0.5, so page i shows i.5.
 */
public class CPSnapHorizontalScrollView extends HorizontalScrollView {

	public interface SnapScrollListener {
		void onPageScrolled(float position);
	}

	/**
	 * Package-private so that the touch, gesture and snap listeners given this view can read and
	 * set them.
	 */
	boolean settling;
	int targetPosition;
	boolean flung;
	float flingVelocity;
	boolean touchReleased;
	boolean swipeDetected;
	float swipeDistance;
	int startPage;

	private float startX;
	private boolean touchEnabled = true;
	private PageAdapter adapter;
	private SnapScrollListener scrollListener;
	private LinearLayout pages;
	/**
	 * Starts at 1 and setAdapter keeps it at least 1, so the divisions by it never divide by zero.
	 */
	private int pageWidth = 1;
	private int pageHeight;

	public CPSnapHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setOnTouchListener(new SnapScrollTouchListener(this, new GestureDetector(context, new SnapScrollGestureListener(this))));
	}

	/**
	 * Builds one page of width x height for each page of the adapter; containerHeight is the
	 * height of the scroller itself.
	 */
	public final void setAdapter(PageAdapter adapter, int width, int height, int containerHeight) {
		this.adapter = adapter;
		// Only this divisor is clamped; the pages below still use width as given.
		this.pageWidth = Math.max(1, width);
		this.pageHeight = height;
		// A HorizontalScrollView holds a single child, so the old page row goes before the new one
		// is added.
		removeAllViews();
		pages = new LinearLayout(getContext());
		pages.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < adapter.getCurrentPage(); i++) {
			FrameLayout container = new FrameLayout(getContext());
			container.addView(adapter.getPageView(i, width, height));
			pages.addView(container, new LinearLayout.LayoutParams(width, height));
		}
		// Wrap-content width makes the row page count times width wide: 5 pages of 300 px give
		// 1500 px.
		addView(pages, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, containerHeight));
	}

	public final PageAdapter getAdapter() {
		return adapter;
	}

	public final void setScrollListener(SnapScrollListener listener) {
		this.scrollListener = listener;
	}

	/** Sizes the pages again after the scroller's own size changed. */
	public final void updateLayout() {
		// Before setAdapter there are no pages, and only a layout pass is asked for.
		if (pages != null) {
			for (int i = 0; i < pages.getChildCount(); i++) {
				pages.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(pageWidth, pageHeight));
			}
		}
		requestLayout();
	}

	private int pageCount() {
		return pages == null ? 0 : pages.getChildCount();
	}

	/** The page nearest to the scroll position. */
	final int currentPosition() {
		// Rounds to the nearest page: scrollX 250 with 100 px pages gives 3. The clamp keeps this
		// at 0 when there are no pages.
		int page = Math.round((float) getScrollX() / pageWidth);
		return Math.max(0, Math.min(pageCount() - 1, page));
	}

	public final int getCurrentPosition() {
		return currentPosition();
	}

	public final int getCurrentPage() {
		return currentPosition();
	}

	/** The scroll position that shows the page, the page kept within the pages there are. */
	final int getPageScrollX(int page) {
		// Page 5 of 3 pages, 100 px wide, gives 200.
		return Math.max(0, Math.min(pageCount() - 1, page)) * pageWidth;
	}

	public final int getPositionOffset(int page) {
		return getPageScrollX(page);
	}

	public final ViewGroup getPageContainer(int page) {
		return (ViewGroup) pages.getChildAt(page);
	}

	public final View getPageView(int page) {
		return getPageContainer(page).getChildAt(0);
	}

	/** Ends the settling once the target page is reached. */
	final void checkScroll() {
		// Exact equality: settling ends only when the scroll stops on the page's own offset.
		if (settling && getScrollX() == getPageScrollX(targetPosition)) {
			settling = false;
		}
	}

	public final void disableTouch() {
		touchEnabled = false;
	}

	public final void enableTouch() {
		touchEnabled = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning false without calling super drops the whole gesture, for the children too.
		if (!touchEnabled) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getX();
				// The page at touch down, for comparing with the page at release.
				startPage = getCurrentPage();
				swipeDetected = false;
				touchReleased = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Measured from the down point; positive when the finger moves right.
				swipeDistance = event.getX() - startX;
				swipeDetected = true;
				break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			// scrollX 150 on 100 px pages reports 2.0, so whole numbers fall halfway between
			// pages.
			scrollListener.onPageScrolled((float) l / pageWidth + 0.5f);
		}
		// A new SnapScrollRunnable is posted on every scroll change.
		post(new SnapScrollRunnable(this));
	}
}
