/*
 * Linear layout holding four CPButtonSquare children inflated from square_button_compound. It
 * gives each child a click listener built with a reference to this container. It also takes its
 * SquareButtonListener from the hosting Activity. Backgrounds start plain and are highlighted
 * through highlightButtonOne or the static setButtonClicked. Setters fill each square's texts, the
 * center label of button three, and the icon of button four.
 */
package com.jwt.calpol.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jwt.calpolireland.R;

/**
 * 
 * Row of four square buttons; clicks are reported to the hosting activity
 * 
 */
public class CPCompoundSquareButton extends LinearLayout {

	private CPButtonSquare buttonOne;
	private CPButtonSquare buttonTwo;
	private CPButtonSquare buttonThree;
	private CPButtonSquare buttonFour;

	public interface SquareButtonListener {

		public abstract void onButtonOneClicked();

		public abstract void onButtonTwoClicked();

		public abstract void onButtonThreeClicked();

		public abstract void onButtonFourClicked();
	}

	/**
	 * One flag per button, index 0 to 3 for buttons one to four. In this class only
	 * selectOnlyFourth writes them; they are package-visible for other classes in the package.
	 */
	boolean[] selected = new boolean[4];

	SquareButtonListener listener = null;

	public CPCompoundSquareButton(Context context) {
		super(context);
		setupViews(context);
	}

	public CPCompoundSquareButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews(context);
	}

	@SuppressLint("NewApi")
	public CPCompoundSquareButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupViews(context);
	}

	private void setupViews(Context context) {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// hook up layout
		mInflater.inflate(R.layout.square_button_compound, this);

		buttonOne = (CPButtonSquare) findViewById(R.id.cpbutton_square1);
		buttonTwo = (CPButtonSquare) findViewById(R.id.cpbutton_square2);
		buttonThree = (CPButtonSquare) findViewById(R.id.cpbutton_square3);
		buttonFour = (CPButtonSquare) findViewById(R.id.cpbutton_square4);

		resetBackgrounds();

		// The context must be an Activity that implements SquareButtonListener. Otherwise this
		// cast throws during construction, so the view cannot be inflated with any other context.
		listener = (SquareButtonListener) ((Activity) context);

		// Each click listener receives this container rather than the listener, giving it access
		// to the package-visible members.
		buttonOne.setOnClickListener(new SquareButtonFirstClickListener(this));

		buttonTwo.setOnClickListener(new SquareButtonSecondClickListener(this));

		buttonThree.setOnClickListener(new SquareButtonThirdClickListener(this));

		buttonFour.setOnClickListener(new SquareButtonFourthClickListener(this));
	}

	/**
	 * Called during setup so all four buttons start with the plain background before any
	 * highlight.
	 */
	final void resetBackgrounds() {
		buttonOne.setBackgroundResource(R.drawable.cp_popup_set);
		buttonTwo.setBackgroundResource(R.drawable.cp_popup_set);
		buttonThree.setBackgroundResource(R.drawable.cp_popup_set);
		buttonFour.setBackgroundResource(R.drawable.cp_popup_set);
	}

	/**
	 * Changes only the flags; no background is changed here.
	 */
	public final void selectOnlyFourth() {
		selected[0] = false;
		selected[1] = false;
		selected[2] = false;
		selected[3] = true;
	}

	/**
	 * Static, so it can highlight any view passed in, not just the four buttons.
	 */
	static void setButtonClicked(View v) {
		v.setBackgroundResource(R.drawable.cp_popup_set_highlighted);
	}

	public final void highlightButtonOne() {
		buttonOne.setBackgroundResource(R.drawable.cp_popup_set_highlighted);
	}

	public final void setButtonOneText(String top, String bottom) {
		buttonOne.setTexts(top, bottom);
	}

	public final void setButtonTwoText(String top, String bottom) {
		buttonTwo.setTexts(top, bottom);
	}

	/**
	 * Writes the center label through the package-visible centerText field of CPButtonSquare.
	 */
	public final void setButtonThreeLabel(String label) {
		buttonThree.centerText.setText(label);
	}

	public final void setButtonThreeText(String top, String bottom) {
		buttonThree.setTexts(top, bottom);
	}

	public final void setButtonFourText(String top, String bottom) {
		buttonFour.setTexts(top, bottom);
	}

	/**
	 * Requires button four's inflated layout to contain cp_button_square_image.
	 */
	public final void setButtonFourEmailIcon() {
		ImageView image = (ImageView) buttonFour.findViewById(R.id.cp_button_square_image);
		image.setImageResource(R.drawable.cp_ico_email);
	}
}
