/*
 * Touch listener that selects the touched child of CPOnOffButton by its view id.
 */
package com.jwt.calpol.views;

import android.view.MotionEvent;
import android.view.View;

final class OnOffButtonTouchListener implements View.OnTouchListener{

	private CPOnOffButton button;

	OnOffButtonTouchListener( CPOnOffButton button ){
		this.button = button;
	}
	
	public final boolean onTouch(View v, MotionEvent e){

		// Masking drops the pointer index, so only the action type is compared; every other action
		// is consumed without effect.
		switch(e.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			button.selectById(v.getId());
			break;
		}
		
		//consume touch event
		return true;
	}

}
