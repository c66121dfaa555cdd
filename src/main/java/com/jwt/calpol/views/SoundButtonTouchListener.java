/*
 * Touch listener for CPSoundButtonView that swaps the popup background between the pressed, normal
 * and disabled drawables. On release it fires the button's click listener and, if playOnRelease is
 * set, plays the sound. Because it returns true for every event, the view's own click handling
 * never runs, so the click is dispatched from here.
 */
package com.jwt.calpol.views;

import android.view.MotionEvent;
import android.view.View;

import com.jwt.calpolireland.R;

final class SoundButtonTouchListener implements View.OnTouchListener
{
	private CPSoundButtonView button;
	
	SoundButtonTouchListener(CPSoundButtonView button)
	{
		this.button = button;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// Masking keeps only the action code, so secondary-pointer down and up events match
		// neither case.
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				if ( button.isEnabled())
				{
					button.popupBackground.setBackgroundResource(R.drawable.cp_popup_set_highlighted);
				} else {
					button.popupBackground.setBackgroundResource(R.drawable.cp_popup_disabled);
				}
				break;
	
			// The click listener and the sound run before the background is restored, and neither
			// call checks isEnabled.
			case MotionEvent.ACTION_UP:
				if ( button.onClickListener != null)
					button.onClickListener.onClick(v);
	
				if ( button.playOnRelease)
					button.playSound();
	
				if ( button.isEnabled())
				{
					button.popupBackground.setBackgroundResource(R.drawable.cp_popup_set);
				} else {
					button.popupBackground.setBackgroundResource(R.drawable.cp_popup_disabled);
				}
				break;
		}
	
		return true;
	}
}
