/*
 * Click handler for the first of the CPCompoundSquareButton buttons; it toggles that button's look
 * and notifies the listener.
 */
package com.jwt.calpol.views;

import android.view.View;

import com.jwt.calpolireland.R;

//Click listener for the first button of CPCompoundSquareButton
final class SquareButtonFirstClickListener implements View.OnClickListener{

	private CPCompoundSquareButton button;

	SquareButtonFirstClickListener(CPCompoundSquareButton button){
		this.button = button;
	}

	public final void onClick(View v){
		// If already selected, restores the selector background; otherwise clears every button's
		// background and marks this one clicked.
		if( button.selected[0] )
			v.setBackgroundResource(R.drawable.cpbutton_square_selector);
		else{
			button.resetBackgrounds();

			CPCompoundSquareButton.setButtonClicked(v);

		}
		// Notifies the listener on every click, whether or not the button was already selected.
		button.listener.onButtonOneClicked();
	}


}
