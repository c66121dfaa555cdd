/*
 * Adds one event to the device calendar through the calendar content provider. The title and the
 * begin and end times come from a bundle, under this class's keys.
 */
package com.jwt.calpol.news;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;

import com.jwt.calpol.fragments.BaseFragment;

public final class CalendarHelper
{
    public static String beginTimeKey = "begin-time";

    public static String endTimeKey   = "end-time";
    public static String allDayKey    = "all-day";
    public static String titleKey     = "title";

    public static void addCalendarEvent(BaseFragment fragment, Bundle bundle)
    {
        Activity activity = fragment.getActivity();
        String s = bundle.getString(titleKey);
        // A missing begin or end time falls back to now; if both are missing, the event starts and
        // ends at the same instant.
        long l = bundle.getLong(beginTimeKey, System.currentTimeMillis());
        long l2 = bundle.getLong(endTimeKey, System.currentTimeMillis());
        ContentValues contentvalues = new ContentValues();
        // The event always goes into calendar row 1 as a timed event with an alarm.
        contentvalues.put("calendar_id", Integer.valueOf(1));
        contentvalues.put("title", s);
        contentvalues.put("description", "");
        contentvalues.put("eventLocation", "");
        contentvalues.put("dtstart", Long.valueOf(l));
        contentvalues.put("dtend", Long.valueOf(l2));
        contentvalues.put("allDay", Integer.valueOf(0));
        contentvalues.put("eventStatus", Integer.valueOf(1));
        contentvalues.put("hasAlarm", Integer.valueOf(1));
        // On API 14 and up the event takes the device's current time zone.
        if(Build.VERSION.SDK_INT >= 14) {
            contentvalues.put("eventTimezone", Time.getCurrentTimezone());
        } else {
            contentvalues.put("transparency", Integer.valueOf(0));
        }

        // API 8 and later use the com.android.calendar authority; older releases use calendar.
        Uri contentUri = Build.VERSION.SDK_INT >= 8 ? Uri.parse("content://com.android.calendar/events") : Uri.parse("content://calendar/events");
        contentUri = activity.getContentResolver().insert(contentUri, contentvalues);
		// insert returns null when the provider rejects the event.
		if (contentUri != null) contentUri.toString();
    }
}
