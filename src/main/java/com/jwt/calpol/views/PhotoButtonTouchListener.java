/*
 * On touch-down, swaps the CPPhotoButton mask image according to the button's type.
 */
package com.jwt.calpol.views;

import android.view.MotionEvent;
import android.view.View;

import com.jwt.calpolireland.R;

final class PhotoButtonTouchListener implements View.OnTouchListener{
	
	private CPPhotoButton button;
	
	PhotoButtonTouchListener(CPPhotoButton button){
		this.button = button;
	}

	public final boolean onTouch(View v, MotionEvent e){

		switch(e.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			// Types 0 and 1 show the shadow image and type 2 shows the add image; any other type
			// leaves the mask unchanged.
			switch(button.type){
			case 0:
				button.mask.setImageResource(R.drawable.photo_button_shadow);
				break;
			case 1:
				button.mask.setImageResource(R.drawable.photo_button_shadow);
				break;
			case 2:
				button.mask.setImageResource(R.drawable.photo_button_add);
			}
			break;
		}
		
		//return false to allow onclick events to be registered
		return false;
	}

}
