/*
 * Click handler that only dismisses the given GenericDialogFragment, calling none of its
 * listeners.
 */
package com.jwt.calpol.dialogs;

import android.view.View;

final class BackListener implements View.OnClickListener {

    private GenericDialogFragment dialog;

    BackListener(GenericDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
