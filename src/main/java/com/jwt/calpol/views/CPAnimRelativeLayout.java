/*
 * Relative layout that drives its own show/hide animation. Callers first store a top margin, a
 * showing flag, a target view and a settle listener through the setters. When the animation
 * starts, the target view is made visible or invisible from the flag. When it ends, the stored
 * margin goes into the layout params, the paracetamol warning child gets the opposite visibility,
 * and the listener is told.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jwt.calpol.jogwheel.JogWheel;
import com.jwt.calpolireland.R;

/**
 * 
 * Animated layout that shows or hides its target view and the paracetamol
 * warning around its animation and applies its top margin when it ends.
 * 
 */
public class CPAnimRelativeLayout extends RelativeLayout {

	/**
	 * Written into the layout params only in onAnimationEnd, so the old margin stays in effect
	 * while the animation runs.
	 */
	private int topMargin;
	private boolean showing = false;
	private View targetView;
	private JogWheel.OnSettledListener animationListener;

	public CPAnimRelativeLayout(Context context) {
		super(context);
	}

	public CPAnimRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setTopMargin(int topMargin2) {
		this.topMargin = topMargin2;
	}

	public final void setShowing(boolean showing) {
		this.showing = showing;
	}

	public final void setTargetView(View targetView) {
		this.targetView = targetView;
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();

		if (!showing) {

			if (targetView != null)
				targetView.setVisibility(View.INVISIBLE);

		} else {
			if (targetView != null)
				targetView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();

		// The cast requires the parent to supply margin-aware layout params. Passing them back
		// through setLayoutParams triggers a new layout so the changed margin takes effect.
		MarginLayoutParams params = (MarginLayoutParams) this.getLayoutParams();
		params.topMargin = topMargin;
		this.setLayoutParams(params);

		// The warning is the inverse of showing: visible when the target is hidden and gone when
		// it is shown. The layout must contain a child with id main_paracetamol_warning.
		if (!showing) {
			View predilutionWarning = (View) this
					.findViewById(R.id.main_paracetamol_warning);
			predilutionWarning.setVisibility(View.VISIBLE);
		} else {
			View predilutionWarning = (View) this
					.findViewById(R.id.main_paracetamol_warning);
			predilutionWarning.setVisibility(View.GONE);
		}

		// The listener is optional and is called only after the margin and warning are updated.
		if (animationListener != null)
			animationListener.onSettled();
	}

	public final void setAnimationListener(JogWheel.OnSettledListener listener) {
		this.animationListener = listener;
	}

}
