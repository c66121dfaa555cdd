/*
 * On click, dismisses the dialog and then reports onNo to its choiceListener, which must not be
 * null at that point.
 */
package com.jwt.calpol.dialogs;

import android.view.View;

final class DeleteDataListener implements View.OnClickListener {

    private GenericDialogFragment dialog;

    DeleteDataListener(GenericDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        dialog.choiceListener.onNo();
    }
}
