/*
 * On click, uses the NumberPickerOld's current position as an index into values, hands that string
 * to notifyStringResult and dismisses. The position must fall inside the array: with values
 * {"a","b","c"} and position 2, "c" is sent.
 */
package com.jwt.calpol.dialogs;

import android.view.View;

import com.jwt.calpol.views.NumberPickerOld;

final class OldPickerOkListener implements View.OnClickListener {

    private GenericDialogFragment dialog;
    private NumberPickerOld picker;
    private String[] values;

    OldPickerOkListener(GenericDialogFragment dialog, String[] values, NumberPickerOld picker) {
        this.dialog = dialog;
        this.values = values;
        this.picker = picker;
    }

    @Override
    public final void onClick(View v) {
        String value = values[picker.getCurrent()];
        picker.getCurrent();
        dialog.notifyStringResult(value);
        dialog.dismiss();
    }
}
