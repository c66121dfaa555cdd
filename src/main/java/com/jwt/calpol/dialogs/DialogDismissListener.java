/*
 * Dismisses the temperature dialog on click; the native NumberPicker's BACK button uses it.
 */
package com.jwt.calpol.dialogs;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener{

	private TemperatureDialogFragment dialog;

	DialogDismissListener(TemperatureDialogFragment dialog){

		this.dialog = dialog;

	}

	@Override
	public final void onClick(View v) {

		dialog.dismiss();

	}

}
