/*
 * Forwards the reminder dialog's answer to ImmunisationReminder's callback: yes sends onItemChosen
 * with selectedIndex, and no sends onDismissed.
 */
package com.jwt.calpol.news;

import com.jwt.calpol.dialogs.GenericDialogFragment;

final class ReminderDialogListener implements GenericDialogFragment.ChoiceListener {
	
	private ImmunisationReminder reminder;
	
	ReminderDialogListener(ImmunisationReminder device) {
		this.reminder = device;
	}
	
	@Override
	public void onYes() {
		if (reminder.listener != null) {
			reminder.listener.onItemChosen(reminder.selectedIndex);
		}
	}

	@Override
	public void onNo() {
		reminder.listener.onDismissed();
	}

}
