/*
 * Shows only the arrow pointing to the other page whenever the pager selects a page. On page 0 the
 * right arrow is visible and the left hidden, and on page 1 the reverse. Both views are looked up
 * through the controller's root view on each selection, and any other position changes nothing.
 */
package com.jwt.calpol.details;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jwt.calpolireland.R;

final class PageChangeHandler extends ViewPager.SimpleOnPageChangeListener {


	private DosePagerController controller;

	PageChangeHandler(DosePagerController controller) {

		this.controller = controller;

	}

	@Override
	public final void onPageSelected(int position) {

		switch (position) {
		case 0:

			ImageView nextArrow = (ImageView) controller.rootView.findViewById(R.id.arrowRight);
			ImageView previousArrow = (ImageView) controller.rootView.findViewById(R.id.arrowLeft);

			nextArrow.setVisibility(View.VISIBLE);
			previousArrow.setVisibility(View.INVISIBLE);

			break;

		case 1:

			nextArrow = (ImageView) controller.rootView.findViewById(R.id.arrowRight);
			previousArrow = (ImageView) controller.rootView.findViewById(R.id.arrowLeft);

			nextArrow.setVisibility(View.INVISIBLE);
			previousArrow.setVisibility(View.VISIBLE);

			break;

		default:
			break;
		}
	}

}
