/*
 * Routes clicks on the child detail screen by view id: done saves or updates the child, the gender
 * toggles are re-checked, and the birth, photo and remove views open dialogs through openDialog.
 */
package com.jwt.calpol.activity;

import android.view.View;
import android.widget.ToggleButton;

import com.jwt.calpolireland.R;

final class ChildDetailClickListener implements View.OnClickListener {

	private CPChildDetailActivity activity;
	
	ChildDetailClickListener(CPChildDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.child_detail_done_button:
			// Mode 0 saves a new child and mode 1 updates the existing one. Any other mode ignores
			// the done button.
			switch (activity.mode) {
			case 0:
				activity.saveChild();
				break;
			case 1:
				activity.updateChild();
				break;
			}
			break;
		case R.id.button_boy:
        	((ToggleButton)activity.findViewById(R.id.button_boy)).setChecked(true);
			break;
		case R.id.button_girl:
	        ((ToggleButton)activity.findViewById(R.id.button_girl)).setChecked(true);
			break;
        case R.id.childBirth:
        	activity.openDialog(1);
        	break;
        case R.id.child_photo:
            // readForm runs before the photo dialog, because choosing a photo there can start the
            // camera or gallery activity.
            activity.readForm();
        	activity.openDialog(0);
        	break;
        case R.id.removeButton:
        	activity.openDialog(3);
        	break;
		}
	}
}
