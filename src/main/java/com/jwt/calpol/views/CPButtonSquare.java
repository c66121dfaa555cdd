/*
 * Square button made of a relative layout. It inflates cp_button_square into itself and keeps
 * references to three labels: top, bottom and center. Callers fill the top and bottom through
 * setTexts.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.jwt.calpolireland.R;

/**
 * 
 * Square button with a top, bottom and center text
 * 
 */
public class CPButtonSquare extends RelativeLayout {

	private TextViewPlus topText;
	private TextViewPlus bottomText;
	/**
	 * Package-visible so CPCompoundSquareButton can set the center label directly.
	 */
	TextViewPlus centerText;

	public CPButtonSquare(Context context) {
		super(context);
		inflateLayout();
	}

	public CPButtonSquare(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}

	public CPButtonSquare(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout();
	}

	/**
	 * Inflating with this as the root attaches the layout's views as children, which is why the
	 * findViewById lookups below can find them.
	 */
	private void inflateLayout() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// hook up layout
		mInflater.inflate(R.layout.cp_button_square, this);

		// assign instance variables to the views in the widget
		topText = (TextViewPlus) findViewById(R.id.cp_button_square_top);
		bottomText = (TextViewPlus) findViewById(R.id.cp_button_square_bottom);
		centerText = (TextViewPlus) findViewById(R.id.cp_button_square_center);
	}

	/**
	 * Leaves the center label as it is. Both labels must exist in the inflated layout.
	 */
	public final void setTexts(String top, String bottom) {
		topText.setText(top);
		bottomText.setText(bottom);
	}

}
