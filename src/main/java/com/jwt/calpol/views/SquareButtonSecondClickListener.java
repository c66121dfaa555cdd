/*
 * Click handler for the second CPCompoundSquareButton button, using selected index 1, that updates
 * backgrounds and then reports the click to the listener.
 */
package com.jwt.calpol.views;

import android.view.View;

import com.jwt.calpolireland.R;

//Click listener for the second button of CPCompoundSquareButton
final class SquareButtonSecondClickListener implements View.OnClickListener{
	
	private CPCompoundSquareButton button; 
	
	SquareButtonSecondClickListener(CPCompoundSquareButton button){
		this.button = button;
	}
	
    public final void onClick(View v){
    	// An already-selected button gets its selector background back; otherwise all backgrounds
    	// are reset before this view is marked clicked.
    	if( button.selected[1] )
    		v.setBackgroundResource(R.drawable.cpbutton_square_selector);
    	else{
    		button.resetBackgrounds();
    		
    		CPCompoundSquareButton.setButtonClicked(v);
    		
    	}
    	button.listener.onButtonTwoClicked();
    }


}
