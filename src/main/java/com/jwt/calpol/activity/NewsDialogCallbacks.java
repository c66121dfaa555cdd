/*
 * Callbacks that NewsDialogToggleListener hands to an ImmunisationReminder. When an item is
 * chosen, the settings activity sets an OK result intent carrying type 100 and the chosen reminder
 * type under "settingsimmunisationposition", then finishes, so the caller receives the choice.
 */
package com.jwt.calpol.activity;

import android.app.Activity;
import android.content.Intent;

import com.jwt.calpol.news.ImmunisationReminder;

final class NewsDialogCallbacks implements ImmunisationReminder.ReminderCallback{

    private NewsDialogToggleListener toggleListener;

    NewsDialogCallbacks(NewsDialogToggleListener listener){toggleListener = listener;}

    @Override
    public final void onDismissed(){

    }

    @Override
    public final void onItemChosen(int reminderType) {
        Intent intent = new Intent();
        intent.putExtra("type", 100);
        intent.putExtra("settingsimmunisationposition", reminderType);
        toggleListener.settingsActivity.setResult(Activity.RESULT_OK, intent);
        toggleListener.settingsActivity.finish();
    }

    @Override
    public final void onMoreInfo() {

    }
}
