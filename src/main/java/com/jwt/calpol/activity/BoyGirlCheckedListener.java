/*
 * Keeps the boy and girl toggles exclusive on the child detail screen. Checking one unchecks the
 * other, and if no photo is set, it also swaps the placeholder face to match.
 */
package com.jwt.calpol.activity;

import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.jwt.calpolireland.R;

final class BoyGirlCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private CPChildDetailActivity activity;

	BoyGirlCheckedListener(CPChildDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		ToggleButton btnBoy = (ToggleButton)activity.findViewById(R.id.button_boy);
		ToggleButton btnGirl = (ToggleButton)activity.findViewById(R.id.button_girl);
		
		ImageView childPhoto = (ImageView) activity.findViewById(R.id.child_photo);
		// Only checking acts here. If the other toggle shares this listener, the uncheck it
		// triggers arrives with isChecked false and does nothing more.
		switch (buttonView.getId()) {
		case (R.id.button_boy):
			if (isChecked) {
				// A null or empty photoPath means no photo is chosen, so the gender placeholder
				// may replace the image. A real photo is left in place.
				if (activity.photoPath == null || activity.photoPath.equalsIgnoreCase("")) {
					childPhoto.setImageResource(R.drawable.cp_newchild_face_default_boy);
				}
				btnGirl.setChecked(false);
			}
			break;
		case (R.id.button_girl):
			if (isChecked) {
				if (activity.photoPath == null || activity.photoPath.equalsIgnoreCase("")) {
					childPhoto.setImageResource(R.drawable.cp_newchild_face_default_girl);
				}
				btnBoy.setChecked(false);
			}
			break;
		}
	}
}
