/*
 * Dismisses the temperature dialog on click; the older picker's BACK button uses it.
 */
package com.jwt.calpol.dialogs;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener{

	private TemperatureDialogFragment dialog;

	DialogCancelListener(TemperatureDialogFragment dialog){

		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		dialog.dismiss();

	}

}
