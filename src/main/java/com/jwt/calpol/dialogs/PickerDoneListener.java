/*
 * Handles OK on the native NumberPicker, whose value from 0 to n-1 indexes the displayed array
 * directly. The chosen reading is parsed as a float, passed to the dialog's ValueListener, and the
 * dialog is dismissed.
 */
package com.jwt.calpol.dialogs;

import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;

final class PickerDoneListener implements View.OnClickListener{

	private TemperatureDialogFragment dialog;
	private String[] displayedValues;
	private NumberPicker picker;

	PickerDoneListener(TemperatureDialogFragment dialog, String[] displayedValues, NumberPicker picker){

		this.dialog = dialog;
		this.displayedValues = displayedValues;
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {

		// Grab the resultant text and do not dismiss the dialog if it is "-"
		String resultText = displayedValues[picker.getValue()];

		// The "-" placeholder at index 0 leaves the dialog open with nothing reported.
		if (resultText == "-") {

			return;

		} else {

			dialog.valueListener.onValueSelected(Float.valueOf(resultText));

			dialog.dismiss();

			Log.i(this.getClass().getSimpleName(), "" + Float.valueOf(resultText));

		}

	}

}
