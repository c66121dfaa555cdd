/*
 * Check box made from an inflated layout. Its checked state is only the visibility of one check
 * image.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jwt.calpolireland.R;

/**
 * 
 * Check box that shows a check image when checked
 * 
 */
public class CPCheckBox extends RelativeLayout {

	/**
	 * The image's state is the only record of whether the box is checked. It starts with whatever
	 * visibility the layout gives it.
	 */
	private ImageView checkImage;

	public CPCheckBox(Context context) {
		super(context);
		inflateLayout();
	}

	public CPCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}

	public CPCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout();
	}

	private void inflateLayout() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// hook up layout
		mInflater.inflate(R.layout.checkbox, this);

		// assign instance variables to the views in the widget
		checkImage = (ImageView) findViewById(R.id.imageView1);
	}

	/**
	 * INVISIBLE rather than GONE keeps the image's space, so the box does not change size when
	 * unchecked.
	 */
	public final void setChecked(boolean checked) {
		if (checked) {
			checkImage.setVisibility(VISIBLE);
		} else {
			checkImage.setVisibility(INVISIBLE);
		}
	}

}
