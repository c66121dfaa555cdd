/*
 * Click listener shared by the middle and right switch buttons of a CPTemperatureButton. The
 * clicked button becomes selected with dark text, and the other is deselected with white text, so
 * the two act as a pair. After that the button's switch listener, if there is one, is told which
 * id was clicked.
 */
package com.jwt.calpol.views;

import android.content.res.Resources;
import android.view.View;

import com.jwt.calpolireland.R;

final class TemperatureSwitchListener implements View.OnClickListener
{
	private CPTemperatureButton button;

	TemperatureSwitchListener(CPTemperatureButton button)
	{
		this.button = button;
	}

	@Override
	public final void onClick(View v)
	{
		final Resources res = button.getResources();

		// This local shadows the field, so the rest of the method reads one captured reference.
		final CPTemperatureButton button = this.button;

		switch (v.getId())
		{
			case R.id.switchbutton_middle:
				button.middleButton.setSelected(true);
				button.rightButton.setSelected(false);
				button.middleLabel.setTextColor(res.getColor(R.color.blue_dark_text));
				button.rightLabel.setTextColor(res.getColor(R.color.white));
				break;

			case R.id.switchbutton_right:
				button.middleButton.setSelected(false);
				button.rightButton.setSelected(true);
				button.rightLabel.setTextColor(res.getColor(R.color.blue_dark_text));
				button.middleLabel.setTextColor(res.getColor(R.color.white));
				break;
		}

		// The clicked id is passed on for any view, including ids that matched neither case.
		if ( button.switchListener != null)
			button.switchListener.onUnitSwitched(v.getId());
	}
}
