/*
 * Maps the NumberPicker's selected value to an entry of values, passes it to notifyStringResult,
 * then dismisses. The picker must range over 0 to values.length - 1: a value of 1 sends values[1],
 * and one past the end throws.
 */
package com.jwt.calpol.dialogs;

import android.view.View;
import android.widget.NumberPicker;

final class PickerOkListener implements View.OnClickListener {

    private GenericDialogFragment dialog;
    private NumberPicker picker;
    private String[] values;

    PickerOkListener(GenericDialogFragment dialog, String[] values, NumberPicker picker) {
        this.dialog = dialog;
        this.values = values;
        this.picker = picker;
    }

    @Override
    public final void onClick(View v) {
        String value = values[picker.getValue()];
        picker.getValue();
        dialog.notifyStringResult(value);
        dialog.dismiss();
    }
}
