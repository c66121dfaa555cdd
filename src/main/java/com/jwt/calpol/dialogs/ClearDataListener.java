/*
 * On click, dismisses the dialog and then calls onYes on its choiceListener, which must be set by
 * then or the call throws.
 */
package com.jwt.calpol.dialogs;

import android.view.View;

final class ClearDataListener implements View.OnClickListener {

    private GenericDialogFragment dialog;

    ClearDataListener(GenericDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        dialog.choiceListener.onYes();
    }
}
