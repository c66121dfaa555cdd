package com.jwt.calpol.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.jwt.calpol.views.EditTextPlus;
import com.jwt.calpolireland.R;

/**
 * Shows a hint image as the background of an EditTextPlus only while it is empty. Only
 * onTextChanged acts.
 */
final class EditTextHintWatcher implements TextWatcher {

	private EditTextPlus editText;

	EditTextHintWatcher(EditTextPlus editText) {
		this.editText = editText;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// ignore
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// ignore
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any text clears the hint background. Deleting the last character gives length 0 and
		// brings hint_dialog1 back.
		if (s.length() > 0) {
			editText.setBackgroundResource(android.R.color.transparent);
		} else {
			editText.setBackgroundResource(R.drawable.hint_dialog1);
		}
	}
}
