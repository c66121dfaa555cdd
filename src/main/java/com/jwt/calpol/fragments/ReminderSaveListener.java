/*
 * Listener for the yes/no reminder dialog of the immunisation overview. On yes it saves a reminder
 * for the entry at owner.selectedIndex in the immunisation table and adds a calendar event from
 * the bundle given at construction; entry id 14 also gets its neighbouring entry saved and put in
 * the calendar. It then shows a confirmation toast and refreshes the owner, while no does nothing.
 */
package com.jwt.calpol.fragments;

import android.content.ContentValues;
import android.os.Bundle;
import android.widget.Toast;

import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.Immunisation;
import com.jwt.calpol.data.ImmunisationEntry;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.dialogs.GenericDialogFragment;
import com.jwt.calpol.news.CalendarHelper;
import com.jwt.calpolireland.R;

import java.util.ArrayList;

final class ReminderSaveListener implements GenericDialogFragment.ChoiceListener {
    private ImmunisationOverviewFragment owner;
    /**
     * ImmunisationEntry items indexed by owner.selectedIndex; the id 14 case also reads the item
     * one before or after.
     */
    private ArrayList reminderItems;
    private BaseFragment fragment;
    /**
     * Reminder and alarm time written for the selected entry.
     */
    private long reminderTime;
    /**
     * Event data for the selected entry, passed unchanged to CalendarHelper.
     */
    private Bundle extras;

    ReminderSaveListener(ImmunisationOverviewFragment
                                 owner, ArrayList reminderItems,
                         BaseFragment fragment,
                         long remindTime, Bundle reminderData) {
        this.owner = owner;
        this.reminderItems = reminderItems;
        this.fragment = fragment;
        this.reminderTime = remindTime;
        this.extras = reminderData;
    }

    public final void onYes() {
        ChildrenDatabase childrenDb = new ChildrenDatabase(owner.getActivity());
        childrenDb.open();

        // Immunisation 14 has a paired entry next to it; schedule that one as well
        if (((ImmunisationEntry) reminderItems.get(owner.selectedIndex)).id ==
                14) {
            Bundle reminderData;
            Immunisation newImmunisation;
            long reminderTime;
            reminderData = new Bundle();
            // If the age is neither 144 nor 204, this bundle holds only the all-day flag and is
            // still passed to the calendar below.
            reminderData.putBoolean(CalendarHelper.allDayKey, false);

            // Age 144 pairs with the next item and 204 with the previous one; that neighbour must
            // exist in the list or get throws.
            if (((ImmunisationEntry) reminderItems.get(owner.selectedIndex)).age ==
                    144) {
                // The partner gets its own reminder time from getReminderTime for its index, not
                // the selected entry's time.
                reminderTime = ImmunisationOverviewFragment.getReminderTime(owner.getActivity(), owner.selectedIndex + 1);
                newImmunisation = new Immunisation();
                newImmunisation.childId = Settings.getInstance(owner.getActivity()).getId();
                newImmunisation.reminderTime = reminderTime;
                newImmunisation.isCompleted = 0;
                newImmunisation.immunisationId = (
                        (ImmunisationEntry) reminderItems.get(owner.selectedIndex + 1)).id;
                reminderData.putString(CalendarHelper.titleKey, ((ImmunisationEntry) reminderItems.
                        get(owner.selectedIndex + 1)).title);
                reminderData.putLong(CalendarHelper.beginTimeKey, reminderTime);
                // 3600000 ms is one hour, so the event runs for an hour from the reminder time.
                reminderData.putLong(CalendarHelper.endTimeKey,
                        reminderTime + 3600000L);
                // The partner row is inserted directly, without the matching on child and period
                // start used for the selected entry below.
                childrenDb.insertImmunisation(newImmunisation);
            } else if (((ImmunisationEntry) reminderItems.get(owner.selectedIndex)).age ==
                    204) {
                reminderTime = ImmunisationOverviewFragment.getReminderTime(owner.getActivity(),
                        owner.selectedIndex - 1);
                newImmunisation = new Immunisation();
                newImmunisation.childId = Settings.getInstance(
                        owner.getActivity()).getId();
                newImmunisation.reminderTime = reminderTime;
                newImmunisation.isCompleted = 0;
                newImmunisation.immunisationId = ((ImmunisationEntry) reminderItems.
                        get(owner.selectedIndex - 1)).id;
                reminderData.putString(CalendarHelper.titleKey, ((ImmunisationEntry) reminderItems.
                        get(owner.selectedIndex - 1)).title);
                reminderData.putLong(CalendarHelper.beginTimeKey,
                        reminderTime);
                reminderData.putLong(CalendarHelper.endTimeKey,
                        reminderTime + 3600000L);
                childrenDb.insertImmunisation(newImmunisation);
            }

            CalendarHelper.addCalendarEvent(this.fragment, reminderData);
        }

        Toast.makeText(owner.getActivity(),
                R.string.reminder_confirmation, Toast.LENGTH_SHORT).
                show();

        // existingEntry only gathers the values for the update and the where clause; the object
        // itself is not written.
        Immunisation existingEntry = new Immunisation();
        existingEntry.childId = Settings.getInstance(owner.getActivity()).getId();
        existingEntry.reminderTime = this.reminderTime;
        existingEntry.immunisationId = ((ImmunisationEntry) reminderItems.
                get(owner.selectedIndex)).id;
        existingEntry.isCompleted = 0;
        existingEntry.periodStartTime =
                ((ImmunisationEntry) reminderItems.get(owner.selectedIndex)).age;
        existingEntry.alarmTime = this.reminderTime;
        // The row is matched by child and period start (the entry's age), not by immunisation id;
        // for child 5 and age 144 this gives "child_id = 5 AND period_start_time = 144".
        String whereClause = "child_id = " +
                Settings.getInstance(owner.getActivity()).getId() + " AND period_start_time = " + existingEntry.periodStartTime;
        ContentValues values = new ContentValues();
        values.put("immunisation_id", Long.valueOf(existingEntry.immunisationId));
        values.put("is_completed", Integer.valueOf(existingEntry.isCompleted));
        values.put("period_start_time", Long.valueOf(existingEntry.periodStartTime));
        // Period end is always stored as 0.
        values.put("period_end_time", Long.valueOf(0L));
        values.put("immunisation_reminder_time", Long.valueOf(existingEntry.reminderTime));
        values.put("immunisation_alarm_time", Long.valueOf(existingEntry.alarmTime));

        // Works as an upsert: a new row is inserted only when no existing row matched. The
        // inserted row gets the period start and alarm time, so later saves match it.
        if ((childrenDb.database).update("immunisation", values, whereClause, null) == 0) {
            Immunisation newEntry = new Immunisation();
            newEntry.childId = Settings.getInstance(owner.getActivity()).getId();
            newEntry.reminderTime = this.reminderTime;
            newEntry.isCompleted = 0;
            newEntry.immunisationId = ((ImmunisationEntry) reminderItems.
                    get(owner.selectedIndex)).id;
            newEntry.periodStartTime = existingEntry.periodStartTime;
            newEntry.alarmTime = existingEntry.alarmTime;
            childrenDb.insertImmunisation(newEntry);
        }

        childrenDb.database.close();
        CalendarHelper.addCalendarEvent(this.fragment, extras);
        // Refresh runs after the writes so the overview reads the saved reminder.
        owner.refresh();
    }

    public final void onNo() {
    }
}
