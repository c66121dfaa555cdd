/*
 * Click handler for the third CPCompoundSquareButton button, using selected index 2, that updates
 * backgrounds and then reports the click to the listener.
 */
package com.jwt.calpol.views;

import android.view.View;

import com.jwt.calpolireland.R;

//Click listener for the third button of CPCompoundSquareButton
final class SquareButtonThirdClickListener implements View.OnClickListener{
	
	private CPCompoundSquareButton button; 
	
	SquareButtonThirdClickListener(CPCompoundSquareButton button){
		this.button = button;
	}
	
    public final void onClick(View v){
    	// An already-selected button gets its selector background back; otherwise all backgrounds
    	// are reset first.
    	if( button.selected[2] )
    		v.setBackgroundResource(R.drawable.cpbutton_square_selector);
    	else{
    		button.resetBackgrounds();
    		
    		CPCompoundSquareButton.setButtonClicked(v);
    		
    	}
    	button.listener.onButtonThreeClicked();
    }


}
