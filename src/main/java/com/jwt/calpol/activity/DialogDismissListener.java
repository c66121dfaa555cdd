package com.jwt.calpol.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog passed to the constructor when its attached view is clicked; the view
 * itself is ignored.
 */
final class DialogDismissListener implements View.OnClickListener {

	private Dialog dialog;

	DialogDismissListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
