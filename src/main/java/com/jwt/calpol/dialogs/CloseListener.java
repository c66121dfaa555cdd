/*
 * Dismisses the dialog passed to the constructor when clicked, with no further callback.
 */
package com.jwt.calpol.dialogs;

import android.view.View;

final class CloseListener implements View.OnClickListener {

    private GenericDialogFragment dialog;

    CloseListener(GenericDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
