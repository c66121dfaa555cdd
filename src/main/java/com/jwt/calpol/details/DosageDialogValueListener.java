/*
 * Applies the values picked in DosageDiaryDetail's dialogs to its Event and to the event table,
 * moving the view through the dosing steps. A chosen dose (intent 101) sets the amount and the yes
 * dose flag and shows state 2. A chosen time inserts a new event row, keeps its row id in
 * owner.eventId, and shows state 3 with an info dialog. A chosen reminder length (intent 103) sets
 * the reminder window, updates that same row, starts the countdown and asks CPAlarmService for
 * notification code 2; it needs both eventId and dosage.time to be set.
 */
package com.jwt.calpol.details;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.a.Utils;

import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.Event;
import com.jwt.calpol.news.CPAlarmService;
import com.jwt.calpol.dialogs.GenericDialogFragment;
import com.jwt.calpolireland.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

final class DosageDialogValueListener implements GenericDialogFragment.PickerListener {
  private DosageDiaryDetail owner;

  DosageDialogValueListener(DosageDiaryDetail instance) {
    owner = instance;
  }

  @Override
  public final void onNumberSelected(int hours, int minutes) {
    // Keeps today's date and the current seconds and milliseconds and replaces only hour and
    // minute, so 14 and 30 give today at 14:30 plus the current seconds.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, hours);
    calendar.set(Calendar.MINUTE, minutes);
    Date date = new Date(calendar.getTimeInMillis());
    owner.dosage.time = date;
    String clock;
    if (minutes < 10) {
      clock = String.valueOf(hours) + ":0" + String.valueOf(minutes);
    } else {
      clock = String.valueOf(hours) + ":" + String.valueOf(minutes);
    }
    {
      owner.setViewState(3);
      owner.showTime();
      ArrayList<String> list = new ArrayList<String>();
      list.add(0, owner.context.getResources().getString(R.string.dosage_diary_detail_dialog1_title));
      list.add(1, owner.context.getResources().getString(R.string.dosage_diary_detail_dialog1_content));
      list.add(2, owner.context.getResources().getString(R.string.close));
      owner.showChoiceDialog(owner.fragmentManager, 201, list, "Set Reminder", 0);
    }
    {
      owner.database.open();
      ChildrenDatabase database = owner.database;
      Event dosage = owner.dosage;
      ContentValues values = new ContentValues();
      // child_id takes dosage.id and drug_id takes dosage.childId, the same pairing
      // DosageDiaryDetail.refresh queries on.
      values.put("child_id", dosage.id);
      values.put("drug_id", dosage.childId);
      values.put("title", dosage.title);
      values.put("subtitle", dosage.subtitle);
      values.put("dosage_amount", dosage.dosageAmount);
      if (dosage.reminderStart != null) {
        values.put("dosage_reminder_time_start", dosage.reminderStart.getTime());
      }
      if (dosage.reminderEnd != null) {
        values.put("dosage_reminder_time_end", dosage.reminderEnd.getTime());
      }
      values.put("currently_dosed", dosage.currentlyDosed);
      if (dosage.time != null) {
        values.put("time", dosage.time.getTime());
      }
      values.put("event_type", 0);
      // The new row id is kept so that a later reminder choice (intent 103) updates this row
      // instead of adding another.
      owner.eventId = database.database.insert("event", null, values);
      owner.database.database.close();
      if (owner.listener != null) {
        owner.listener.onSaved();
      }
    }
  }

  @Override
  public final void onStringSelected(String value, int intentId) {
    switch (intentId) {
      case 101:
        // Keeps only digits and dots, so "2.5ml" becomes "2.5" and then 2.5f; Float.valueOf throws
        // NumberFormatException when no digit remains or when more than one dot does.
        StringBuffer volume = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
          if (Character.isDigit(value.charAt(i))) {
            volume.append(value.charAt(i));
          }
          if (value.charAt(i) == '.') {
            volume.append(value.charAt(i));
          }
        }
        owner.dosage.dosageAmount = Float.valueOf(volume.toString());
        String doseStatement = owner.context.getResources().getString(R.string.dosage_diary_dbValue_yes);
        owner.dosage.currentlyDosed = doseStatement;
        owner.setViewState(2);
        owner.showVolume();
        break;
      case 103:
        StringBuffer tempHours = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
          if (Character.isDigit(value.charAt(i))) {
            tempHours.append(value.charAt(i));
          }
          if (value.charAt(i) == '.') {
            tempHours.append(value.charAt(i));
          }
        }
        // An option such as "4.0 hours" reduces to "4.0", which becomes 240 minutes; fractional
        // hours round to the nearest minute, so "4.5 hours" gives 270.
        int convertHoursToMins = Math.round(Float.valueOf(tempHours.toString()) * 60);
        long current = System.currentTimeMillis();
        long end = Utils.hmsToTimestamp(0, convertHoursToMins, 0);
        // The reminder window starts now and ends the converted length later; both times go into
        // the row, and reminderEnd drives the countdown.
        Date reminderTimeStart = new Date(current);
        owner.dosage.reminderStart = reminderTimeStart;
        Date reminderTimeEnd = new Date(current + end);
        owner.dosage.reminderEnd = reminderTimeEnd;
        owner.setViewState(5);
        owner.showCountdown();
        owner.database.open();
        ChildrenDatabase database = owner.database;
        long eventId = owner.eventId;
        Event dosage = owner.dosage;
        // eventId comes from the insert in onNumberSelected or from DosageDiaryDetail.refresh;
        // dosage.time must be non-null here because it is written without a null check.
        String where = "_id = " + eventId;
        ContentValues values = new ContentValues();
        values.put("child_id", dosage.id);
        values.put("drug_id", dosage.childId);
        values.put("title", dosage.title);
        values.put("subtitle", dosage.subtitle);
        values.put("dosage_amount", dosage.dosageAmount);
        values.put("currently_dosed", dosage.currentlyDosed);
        values.put("time", dosage.time.getTime());
        if (dosage.reminderStart != null) {
          values.put("dosage_reminder_time_start", dosage.reminderStart.getTime());
        }
        if (dosage.reminderEnd != null) {
          values.put("dosage_reminder_time_end", dosage.reminderEnd.getTime());
        }
        database.database.update("event", values, where, null);
        owner.database.database.close();
        Intent dosageNotificationServiceIntent = new Intent(owner.context, CPAlarmService.class);
        dosageNotificationServiceIntent.putExtra("serviceNotification", 2);
        owner.context.startService(dosageNotificationServiceIntent);
        ArrayList<String> list = new ArrayList<String>();
        list.add(0, owner.context.getResources().getString(R.string.dosage_diary_detail_dialog2_title));
        list.add(1, owner.context.getResources().getString(R.string.dosage_diary_detail_dialog2_content));
        list.add(2, owner.context.getResources().getString(R.string.close));
        owner.showChoiceDialog(owner.fragmentManager, 201, list, "Set Reminder", 0);
        break;
    }
  }
}
