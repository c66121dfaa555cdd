package com.jwt.calpol.dialogs;

import android.view.View;

/**
 * Closes the dialog
 *
 */
final class DialogCloseListener implements View.OnClickListener {

	/**
	 * Dismisses the dialog it was built with when clicked.
	 */
	private TemperatureDialogFragment dialog;

	/**
	 * @param dialog is the dialog to control
	 */
	DialogCloseListener(TemperatureDialogFragment dialog) {

		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		dialog.dismiss();

	}

}
