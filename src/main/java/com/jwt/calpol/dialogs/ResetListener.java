/*
 * On click, hides the keyboard, dismisses the dialog and then calls editListener.onEditCancel, so
 * the cancel callback runs after the dialog has closed.
 */
package com.jwt.calpol.dialogs;

import android.view.View;

final class ResetListener implements View.OnClickListener {

    private GenericDialogFragment dialog;

    ResetListener(GenericDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.hideKeyboard();
        dialog.dismiss();
        dialog.editListener.onEditCancel();
    }
}
