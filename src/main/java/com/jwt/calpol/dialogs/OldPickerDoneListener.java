/*
 * Handles OK on the older picker. It reads the entry at picker.getCurrent() from the array the
 * dialog built, parses it as a float for the dialog's ValueListener and closes the dialog.
 */
package com.jwt.calpol.dialogs;

import android.util.Log;
import android.view.View;

import com.jwt.calpol.views.NumberPickerOld;

final class OldPickerDoneListener implements View.OnClickListener{

	private TemperatureDialogFragment dialog;
	private String[] displayedValues;
	private NumberPickerOld picker;

	OldPickerDoneListener(TemperatureDialogFragment dialog, String[] displayedValues, NumberPickerOld picker){

		this.dialog = dialog;
		this.displayedValues = displayedValues;
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {

		// Grab the resultant text and do not dismiss the dialog if it is "-"
		String resultText = displayedValues[picker.getCurrent()];

		// Index 0 holds the "-" placeholder, which is not a number; choosing it keeps the dialog
		// open and reports nothing.
		if (resultText == "-") {

			return;

		} else {

			dialog.valueListener.onValueSelected(Float.valueOf(resultText));

			dialog.dismiss();

			Log.i(this.getClass().getSimpleName(), "" + Float.valueOf(resultText));

		}

	}

}
