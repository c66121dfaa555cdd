/*
 * Lays out a row of three tappable parts that share one style: a value part weighted 2 and two
 * unit parts weighted 1, so the value takes half the width. All three share one
 * TemperatureSwitchListener. setUnits() marks the chosen unit part as selected and darkens its
 * text, and setValueText() replaces the "-" the value shows at first.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jwt.calpolireland.R;

/**
 * The temperature entry: the value on the left opens the picker, the middle and right halves
 * switch between Celsius and Fahrenheit.
 */
public class CPTemperatureButton extends LinearLayout {

	/**
	 * Nothing in this class calls these methods; setButtonListener() only stores the
	 * implementation in switchListener.
	 */
	public interface TemperatureButtonListener {
		void onUnitSwitched(int viewId);

		boolean onTemperatureEntered();

		boolean onTemperatureConfirmed();
	}

	LinearLayout leftButton;
	LinearLayout middleButton;
	LinearLayout rightButton;
	TextView valueLabel;
	TextView middleLabel;
	TextView rightLabel;
	TemperatureButtonListener switchListener;

	public CPTemperatureButton(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		// One instance serves all three parts, which tell themselves apart by the ids set in
		// addPart().
		TemperatureSwitchListener clickListener = new TemperatureSwitchListener(this);
		valueLabel = new TextViewPlus(context);
		middleLabel = new TextViewPlus(context);
		rightLabel = new TextViewPlus(context);
		// Weights of 2, 1 and 1 over a width of 400 px give 200, 100 and 100 px.
		leftButton = addPart(R.id.switchbutton_left, valueLabel, "-", 2, clickListener);
		middleButton = addPart(R.id.switchbutton_middle, middleLabel, context.getString(R.string.unit_temperature_c), 1, clickListener);
		rightButton = addPart(R.id.switchbutton_right, rightLabel, context.getString(R.string.unit_temperature_f), 1, clickListener);
		valueLabel.setTextSize(24);
	}

	private LinearLayout addPart(int id, TextView label, String text, int weight, OnClickListener clickListener) {
		LinearLayout part = new LinearLayout(getContext());
		part.setId(id);
		part.setGravity(Gravity.CENTER);
		part.setBackgroundResource(R.drawable.cpbutton_selector);
		// 56 dp converted to pixels: at a density of 2 the minimum height is 112 px.
		part.setMinimumHeight((int) (56 * getResources().getDisplayMetrics().density));
		part.setOnClickListener(clickListener);
		label.setText(text);
		label.setTextColor(getResources().getColor(R.color.white));
		part.addView(label);
		// A width of 0 with a weight lets the row share its width out by weight alone.
		addView(part, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
		return part;
	}

	public final void setButtonListener(TemperatureButtonListener listener) {
		this.switchListener = listener;
	}

	/**
	 * 1 selects Celsius, 0 Fahrenheit.
	 */
	public final void setUnits(int units) {
		// A value other than 0 or 1 leaves both unit parts unselected and shows both labels in
		// white.
		middleButton.setSelected(units == 1);
		rightButton.setSelected(units == 0);
		middleLabel.setTextColor(getResources().getColor(units == 1 ? R.color.blue_dark_text : R.color.white));
		rightLabel.setTextColor(getResources().getColor(units == 0 ? R.color.blue_dark_text : R.color.white));
	}

	public final void setValueText(String text) {
		valueLabel.setText(text);
	}
}
