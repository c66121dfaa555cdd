/*
 * Dismisses the GenericDialogFragment it was built with when clicked, and reports nothing to the
 * dialog's listeners.
 */
package com.jwt.calpol.dialogs;

import android.view.View;

final class CancelListener implements View.OnClickListener {

    private GenericDialogFragment dialog;

    CancelListener(GenericDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
