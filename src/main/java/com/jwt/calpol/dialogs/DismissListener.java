/*
 * Click handler that closes the held GenericDialogFragment by calling dismiss, passing no result
 * anywhere.
 */
package com.jwt.calpol.dialogs;

import android.view.View;

final class DismissListener implements View.OnClickListener {

    private GenericDialogFragment dialog;

    DismissListener(GenericDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
