/*
 * ButtonPlus that opens CPInfoActivity when clicked. It sets its own background and registers
 * itself as its click listener.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.jwt.calpol.activity.CPInfoActivity;
import com.jwt.calpolireland.R;

/**
 * 
 * Button that opens the info screen
 * 
 */
public class CPInfoButton extends ButtonPlus implements View.OnClickListener {

	public CPInfoButton(Context context) {
		super(context);
		setup();
	}

	public CPInfoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public CPInfoButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	/**
	 * Replaces any background set by ButtonPlus or XML. A later setOnClickListener call from
	 * outside replaces this class as the listener, and the info screen is then no longer opened.
	 */
	private void setup() {
		this.setBackgroundResource(R.drawable.selector_button_info);
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Starts the activity from the view's context, so it is launched on top of the host
		// screen.
		Intent intent = new Intent(getContext(), CPInfoActivity.class);
		getContext().startActivity(intent);
	}
}
