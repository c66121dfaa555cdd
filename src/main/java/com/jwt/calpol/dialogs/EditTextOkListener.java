/*
 * Passes the EditTextPlus itself, not its text, to the dialog's editListener.onEditConfirm, and
 * only then dismisses, so the callback reads the field while the dialog is still showing.
 */
package com.jwt.calpol.dialogs;

import android.view.View;

import com.jwt.calpol.views.EditTextPlus;

final class EditTextOkListener implements View.OnClickListener {

    private final GenericDialogFragment dialog;
    private final EditTextPlus editText;

    EditTextOkListener(GenericDialogFragment dialog, EditTextPlus editText) {
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        dialog.editListener.onEditConfirm(editText);
        dialog.dismiss();
    }
}
