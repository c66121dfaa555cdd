package com.jwt.calpol.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

/**
 * Shows a hint image as a TextViewPlus background only while its text is empty. Only onTextChanged
 * acts.
 */
final class TextViewHintWatcher implements TextWatcher {

	private TextViewPlus textView;

	TextViewHintWatcher(TextViewPlus editText) {
		this.textView = editText;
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
		// Any text makes the background transparent. Clearing the last character gives length 0
		// and restores hint_dialog2.
		if (s.length() > 0) {
			textView.setBackgroundResource(android.R.color.transparent);
		} else {
			textView.setBackgroundResource(R.drawable.hint_dialog2);
		}
	}
}
