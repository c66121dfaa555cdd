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

    private void addBabyAndOpenTheSchedule() throws Exception {
        Calendar born = Calendar.getInstance();
        born.add(Calendar.DAY_OF_MONTH, -62);
        addChild("Baby", born.get(Calendar.YEAR), born.get(Calendar.MONTH) + 1, born.get(Calendar.DAY_OF_MONTH), false);
        // the reminder of the due immunisation: "More" opens it in the immunisation section
        assertEquals("6 in 1", text("dialog_title"));
        app.run("tap dialog_yes; tap dialog_no");
    }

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
        assertEquals(1, count("immunisation", "immunisation_id = 1 AND is_completed = 1"));
        // two pages on: the 4 month item, not yet due
        app.run("drag 600 700 100 700; drag 600 700 100 700");
        assertEquals("Set reminder", text("immun_set_reminder"));
        app.run("tap immun_set_reminder; tap dialog_yes");
        assertEquals("Reminder saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("immunisation", "immunisation_reminder_time > 0 AND period_start_time = 4"));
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
        int scheduled = alarms(2);
        assertTrue(scheduled > 0);
        app.run("alarm; notification");
        assertEquals(2, app.activity().getIntent().getIntExtra("type", -1));
        for (AlarmManager manager : app.alarmManagers()) {
            shadowOf(manager).getScheduledAlarms().clear();
        }
        app.run("boot");
        assertEquals(scheduled, alarms(2));
    }
}
