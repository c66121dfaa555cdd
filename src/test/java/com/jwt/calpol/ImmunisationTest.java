/*
 * Tests of the immunisation section: its schedule, reminders, the doctor's number, the alarm
 * service, and alarms after a reboot. The helper adds a baby born 62 days before today, so one
 * immunisation is due whenever the test runs and its reminder shows at once. alarms counts
 * scheduled alarms by the "type" extra of their pending intents, across every alarm manager the
 * driver reports. Results are checked in the immunisation and children tables through the
 * inherited count and delete.
 */
package com.jwt.calpol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Jobs 20 and 21: the immunisation overview, its reminders and alarms. */
public class ImmunisationTest extends AppTest {

    /**
     * The birth date is taken from today's date. Calendar's months are 0-based, so one is added to
     * give addChild a 1-based month.
     */
    private void addBabyAndOpenTheSchedule() throws Exception {
        Calendar born = Calendar.getInstance();
        born.add(Calendar.DAY_OF_MONTH, -62);
        addChild("Baby", born.get(Calendar.YEAR), born.get(Calendar.MONTH) + 1, born.get(Calendar.DAY_OF_MONTH), false);
        // the reminder of the due immunisation: "More" opens it in the immunisation section
        assertEquals("6 in 1", text("dialog_title"));
        // "Yes" on the reminder opens the immunisation section; "no" then dismisses the dialog
        // that follows.
        app.run("tap dialog_yes; tap dialog_no");
    }

    /**
     * An alarm whose intent has no "type" extra reads as 0, so alarms(0) would also count alarms
     * without the extra.
     */
    private int alarms(int type) {
        int count = 0;
        for (AlarmManager manager : app.alarmManagers()) {
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
                count += shadowOf(alarm.operation).getSavedIntent().getIntExtra("type", 0) == type ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void theScheduleShowsTheDueItemWhichCanBeMarkedDoneAndALaterOneReminded() throws Exception {
        addBabyAndOpenTheSchedule();
        assertEquals("Immunisation", text("main_content_box_title"));
        assertEquals("6 in 1", text("immunisation_title"));
        assertEquals("Done in the past", text("immun_set_reminder"));
        app.run("tap immun_set_reminder");
        // Tapping "Done in the past" marks immunisation 1 as completed in its row.
        assertEquals(1, count("immunisation", "immunisation_id = 1 AND is_completed = 1"));
        // two pages on: the 4 month item, not yet due
        app.run("drag 600 700 100 700; drag 600 700 100 700");
        assertEquals("Set reminder", text("immun_set_reminder"));
        // a slot with no row yet: the reminder's row is inserted with its period, and found again
        delete("immunisation", "period_start_time = 4");
        // Saving twice and confirming twice must leave exactly one row with a reminder time for
        // period 4: the second save updates the row the first one inserted rather than adding
        // another.
        app.run("tap immun_set_reminder; tap dialog_yes");
        assertEquals("Reminder saved", ShadowToast.getTextOfLatestToast());
        app.run("tap immun_set_reminder; tap dialog_yes");
        assertEquals(1, count("immunisation", "immunisation_reminder_time > 0 AND period_start_time = 4"));
    }

    @Test
    public void theAlarmServiceDoesEachQueuedCommandOnItsWorkerThread() throws Exception {
        addChild("Anna", 2024, 10, 1, true);
        long child = com.jwt.calpol.data.Settings.getInstance(app.activity()).getId();
        // Adding a child creates nine immunisation rows.
        assertEquals(9, count("immunisation", null));
        // two commands queued for one service: the dose alarms, then the child's alarms removed
        org.robolectric.android.controller.ServiceController<com.jwt.calpol.news.CPAlarmService> service =
                org.robolectric.Robolectric.buildService(com.jwt.calpol.news.CPAlarmService.class).create();
        // Both commands are queued on the service's own looper, with start ids 1 and 2. Nothing
        // runs until that looper, read by reflection, is idled, and idling runs them in order.
        // After the second command no immunisation row is left.
        service.withIntent(new Intent().putExtra("serviceNotification", 2)).startCommand(0, 1);
        service.withIntent(new Intent().putExtra("serviceNotification", 4).putExtra("serviceNotificationChildId", child)).startCommand(0, 2);
        shadowOf((android.os.Looper) org.robolectric.util.ReflectionHelpers.getField(service.get(), "mServiceLooper")).idle();
        assertEquals(0, count("immunisation", null));
        service.destroy();
    }

    @Test
    public void callingTheDoctorAsksForTheNumberOnceThenDials() throws Exception {
        addBabyAndOpenTheSchedule();
        app.run("tap immun_call_doctor");
        assertEquals("Doctor's phone number", text("dialog_title"));
        app.run("type dialog_text 0199999999; tap dialog_yes");
        Intent dial = app.externalIntents().get(app.externalIntents().size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0199999999", dial.getDataString());
        assertEquals(1, count("children", "doc_phone = '0199999999'"));
    }

    @Test
    public void anImmunisationAlarmOpensTheAppAtItAndARebootRestoresTheAlarms() throws Exception {
        addBabyAndOpenTheSchedule();
        // Starts at Integer.MAX_VALUE so any real position lowers it. An alarm without the
        // "immunisationposition" extra returns the current minimum as its default and leaves it
        // unchanged.
        int nextPosition = Integer.MAX_VALUE;
        for (AlarmManager manager : app.alarmManagers()) {
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
                nextPosition = Math.min(nextPosition, shadowOf(alarm.operation).getSavedIntent().getIntExtra("immunisationposition", nextPosition));
            }
        }
        int scheduled = alarms(2);
        assertTrue(scheduled > 1);
        // two notifications: each opens the app at its own immunisation
        app.run("alarm; alarm; notification 0");
        assertEquals(2, app.activity().getIntent().getIntExtra("type", -1));
        int first = app.activity().getIntent().getIntExtra("nImmunPosition", -1);
        app.run("notification 1");
        int second = app.activity().getIntent().getIntExtra("nImmunPosition", -1);
        assertEquals(new java.util.HashSet<Integer>(java.util.Arrays.asList(nextPosition, nextPosition + 1)),
                new java.util.HashSet<Integer>(java.util.Arrays.asList(first, second)));
        // Emptying each shadow's list clears the schedule, so the count after the boot shows what
        // the boot put back.
        for (AlarmManager manager : app.alarmManagers()) {
            shadowOf(manager).getScheduledAlarms().clear();
        }
        app.run("boot");
        assertEquals(scheduled, alarms(2));
    }
}
