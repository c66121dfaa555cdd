/*
 * Sends the TimePicker's hour and minute to pickerListener.onNumberSelected before dismissing;
 * getCurrentHour gives 0 to 23 whatever the display mode, so 3:00 PM arrives as 15 and 0.
 */
package com.jwt.calpol.dialogs;

import android.view.View;
import android.widget.TimePicker;

final class TimePickerOkListener implements View.OnClickListener {

    private GenericDialogFragment dialog;
    private TimePicker picker;

    TimePickerOkListener(GenericDialogFragment dialog, TimePicker picker) {
        this.dialog = dialog;
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        dialog.pickerListener.onNumberSelected(this.picker.getCurrentHour(),
                this.picker.getCurrentMinute());
        dialog.dismiss();
    }
}
