/*
 * Click handler that dismisses the dialog it was built with; the no-location notice uses it for
 * its close button.
 */
package com.jwt.calpol.fragments;

import android.app.Dialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {
    private Dialog dialog;

    DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
