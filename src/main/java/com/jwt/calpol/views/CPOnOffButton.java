/*
 * Two-option switch inflated from switchbutton, with a left half and a right half. Both halves
 * share one touch listener that holds this view. selectById marks one half selected and reports
 * the choice to the SwitchListener. setLeftSelected sets the same state silently. getSelection
 * reads the state back from the halves' selected flags.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jwt.calpolireland.R;

/**
 * 
 * Compound switch view with a left and a right option
 * 
 */
public class CPOnOffButton extends RelativeLayout {

	private TextViewPlus leftText;
	private TextViewPlus rightText;

	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private SwitchListener listener;
	/**
	 * Created when the field is initialised, before the constructor body runs, so it already
	 * exists when inflateLayout attaches it to both halves.
	 */
	private View.OnTouchListener touchListener = new OnOffButtonTouchListener(this);

	public CPOnOffButton(Context context) {
		super(context);
		inflateLayout();
	}

	public CPOnOffButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}

	public CPOnOffButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout();
	}

	private void inflateLayout() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// hook up layout
		mInflater.inflate(R.layout.switchbutton, this);

		// assign instance variables to the views in the widget
		leftText = (TextViewPlus) findViewById(R.id.switchtext_left);
		rightText = (TextViewPlus) findViewById(R.id.switchtext_right);

		leftButton = (LinearLayout) findViewById(R.id.switchbutton_left);
		rightButton = (LinearLayout) findViewById(R.id.switchbutton_right);

		leftButton.setClickable(true);
		rightButton.setClickable(true);

		leftButton.setOnTouchListener(touchListener);
		rightButton.setOnTouchListener(touchListener);
	}

	/**
	 * Takes the view id of a half. Any other id leaves the state unchanged and notifies nobody.
	 * setListener must have been called first, because notifyListener calls the listener without a
	 * null check.
	 */
	public final void selectById(int id) {
		switch (id) {
		case R.id.switchbutton_left:
			leftButton.setSelected(true);
			rightButton.setSelected(false);
			notifyListener(true);
			break;
		case R.id.switchbutton_right:
			leftButton.setSelected(false);
			rightButton.setSelected(true);
			notifyListener(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Same state change as selectById but without notifying the listener, so it suits restoring a
	 * saved selection.
	 */
	public final void setLeftSelected(boolean selected) {
		if (selected) {
			leftButton.setSelected(true);
			rightButton.setSelected(false);
		} else {
			leftButton.setSelected(false);
			rightButton.setSelected(true);
		}
	}

	public final void setLabels(String left, String right) {
		leftText.setText(left);
		rightText.setText(right);
	}

	private void notifyListener(boolean left) {
		listener.onSelectionChanged(left);
	}

	/**
	 * Returns 1 for left, 0 for right and -1 when neither is selected. If both were selected, the
	 * right half wins because it is checked last; the setters in this class never select both.
	 */
	public final int getSelection() {
		int selection = -1;
		if (leftButton.isSelected()) {
			selection = 1;
		}
		if (rightButton.isSelected()) {
			selection = 0;
		}
		return selection;
	}

	public interface SwitchListener {
		public void onSelectionChanged(boolean left);
	}

	public final void setListener(SwitchListener listener) {
		this.listener = listener;
	}

}
