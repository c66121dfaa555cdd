/*
 * Touch listener for CPSoundButtonView2 that swaps the popup background between pressed, normal
 * and disabled in the same way as the other sound button. On release it restores the background
 * first and then asks the button's listener to toggle playback. It returns true, so it consumes
 * every event.
 */
package com.jwt.calpol.views;

import android.view.MotionEvent;
import android.view.View;

import com.jwt.calpolireland.R;

final class SoundButtonView2TouchListener implements View.OnTouchListener
{
	private CPSoundButtonView2 button;

	SoundButtonView2TouchListener(CPSoundButtonView2 button)
	{
		this.button = button;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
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

			case MotionEvent.ACTION_UP:
				if ( button.isEnabled())
				{
					button.popupBackground.setBackgroundResource(R.drawable.cp_popup_set);
				} else {
					button.popupBackground.setBackgroundResource(R.drawable.cp_popup_disabled);
				}

				// Only the null check guards this call; whether the button is enabled is not
				// checked.
				if ( button.listener != null)
					button.listener.togglePlayback();
				break;
		}

		return true;
	}
}
