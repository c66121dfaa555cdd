/*
 * Click handler for the fourth CPCompoundSquareButton button, using selected index 3, that updates
 * backgrounds and then reports the click to the listener.
 */
package com.jwt.calpol.views;

import android.view.View;

import com.jwt.calpolireland.R;

//Click listener for the fourth button of CPCompoundSquareButton
final class SquareButtonFourthClickListener implements View.OnClickListener{
	
	private CPCompoundSquareButton button; 
	
	SquareButtonFourthClickListener(CPCompoundSquareButton button){
		this.button = button;
	}
	
    public final void onClick(View v){
    	// An already-selected button gets its selector background back; otherwise all backgrounds
    	// are reset before this view is marked clicked.
    	if( button.selected[3] )
    		v.setBackgroundResource(R.drawable.cpbutton_square_selector);
    	else{
    		button.resetBackgrounds();
    		
    		CPCompoundSquareButton.setButtonClicked(v);
    		
    	}
    	button.listener.onButtonFourClicked();
    }


}
