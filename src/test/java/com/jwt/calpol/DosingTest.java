/*
 * Drives the dosage diary through the UI and reads the scheduled alarms through Robolectric's
 * AlarmManager shadows. Dose reminders are told apart by the intent extra "type" equal to 1. The
 * same tests fire the alarm and open its notification. Other tests call DoseCalculator and
 * Countdown directly. addDose inserts dose rows for child_id 7, so the calculator sees a history
 * without any taps.
 */
package com.jwt.calpol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;

import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.DataStore;
import com.jwt.calpol.data.Product;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.details.DoseCalculator;
import com.jwt.calpol.fragments.ProductsFragment;
import com.jwt.calpol.views.CPSnapHorizontalScrollView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 10 and 11: the dosage diary, dose reminders, and the dose rules it rests on. */
public class DosingTest extends AppTest {

    @Test
    public void aDoseWithAReminderIsStoredAndItsAlarmPostsANotificationThatOpensTheApp() throws Exception {
        addChild("Anna", 2024, 10, 1, true);
        app.run("tap dialog_no; tap main_wheel_box_select_button; tap Continue");
        // The pager is a private field, so it is read by reflection to check how many products are
        // offered.
        ProductsFragment products = (ProductsFragment) ((MainActivity) app.activity()).getSupportFragmentManager().findFragmentByTag("fragment-products");
        CPSnapHorizontalScrollView pager = ReflectionHelpers.getField(products, "pagerView");
        // at 14 months: the two products with a dose for that age
        assertEquals(2, pager.getAdapter().getCurrentPage());
        // Each tap of the set button opens the picker again, and after the first pass each Done is
        // followed by a dialog to confirm; the steps must keep this order.
        app.run("tap product_list_item_image; tap dosage_diary_detail_setbutton; tap picker_button_done;"
                + " tap dosage_diary_detail_setbutton; tap picker_button_done; tap dialog_ok;"
                + " tap dosage_diary_detail_setbutton; tap picker_button_done; tap dialog_ok");
        // The stored amount "5.0" matches the "5" dose that DataRulesTest finds for 14 months.
        assertEquals(1, count("event", "event_type = 0 AND dosage_amount = '5.0' AND currently_dosed = 'yes'"));
        assertTrue(text("countdown_hours").length() > 0);
        boolean doseAlarm = false;
        // The alarms are scheduled through every AlarmManager the driver knows, so all of them are
        // scanned.
        for (AlarmManager manager : app.alarmManagers()) {
            for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
                doseAlarm |= shadowOf(alarm.operation).getSavedIntent().getIntExtra("type", 0) == 1;
            }
        }
        assertTrue(doseAlarm);
        // Firing the alarm posts the reminder notification, titled "Reminder".
        app.run("alarm");
        NotificationManager notifications = (NotificationManager) app.activity().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Reminder", shadowOf(notifications).getAllNotifications().get(0).extras.getCharSequence("android.title").toString());
        android.app.Activity before = app.activity();
        app.run("notification");
        // the notification clears the task down to a new main screen
        assertTrue(before.isDestroyed());
        assertEquals(MainActivity.class, app.activity().getClass());
        // The new main screen receives the reminder's type, 1, in its intent.
        assertEquals(1, app.activity().getIntent().getIntExtra("type", -1));
    }

    /**
     * Does the same scan as the first test but returns at the first dose alarm, and false when
     * none is scheduled.
     */
    private boolean doseAlarmScheduled() {
        for (AlarmManager manager : app.alarmManagers()) {
            for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
                if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("type", 0) == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void endingTheDosingCancelsTheDoseReminder() throws Exception {
        addChild("Anna", 2024, 10, 1, true);
        // another child's dose first, so this dose's row id is not the child's id
        addDose(app.activity(), 2, System.currentTimeMillis() - 3600000L);
        app.run("tap dialog_no; tap main_wheel_box_select_button; tap Continue; tap product_list_item_image; tap dosage_diary_detail_setbutton; tap picker_button_done;"
                + " tap dosage_diary_detail_setbutton; tap picker_button_done; tap dialog_ok;"
                + " tap dosage_diary_detail_setbutton; tap picker_button_done; tap dialog_ok");
        assertTrue(doseAlarmScheduled());
        app.run("tap dosage_diary_detail_enddosingbutton; tap dialog_yes");
        // Ending the dosing keeps the row but sets currently_dosed to 'no'.
        assertEquals(1, count("event", "event_type = 0 AND currently_dosed = 'no'"));
        // The reminder alarm is cancelled with it.
        assertFalse(doseAlarmScheduled());
    }

    @Test
    public void theCountdownShowsHoursAgainAndCountsDaysInThem() throws Exception {
        closeVideo();
        // The Countdown is built with no attributes and started by hand, with no diary screen.
        com.jwt.calpol.news.Countdown countdown = new com.jwt.calpol.news.Countdown(app.activity(), null);
        countdown.startCountdown(System.currentTimeMillis() + 30000L);
        app.run("wait 2000");
        // With 30 seconds left the unit label reads "sec".
        assertEquals("sec", ((android.widget.TextView) countdown.findViewById(com.jwt.calpolireland.R.id.countdown_text_minutes)).getText().toString());
        // a new countdown of a day, two hours and a minute
        countdown.startCountdown(System.currentTimeMillis() + 26 * 3600000L + 90000L);
        app.run("wait 2000");
        android.widget.TextView hours = (android.widget.TextView) countdown.findViewById(com.jwt.calpolireland.R.id.countdown_hours);
        assertEquals(android.view.View.VISIBLE, hours.getVisibility());
        // 26 hours and 90 seconds show as "26" hours, with the day counted in the hours.
        assertEquals("26", hours.getText().toString());
        assertEquals("min", ((android.widget.TextView) countdown.findViewById(com.jwt.calpolireland.R.id.countdown_text_minutes)).getText().toString());
    }

    @Test
    public void theDailyLimitAndTheIntervalSetTheNextSafeDose() {
        Context context = RuntimeEnvironment.getApplication();
        // 14 months of 30 days each, in milliseconds.
        long age = 14L * 30 * 24 * 3600000L;
        Product product = DataStore.findProductById(2, DataStore.getInstance(context).getProducts());
        long now = System.currentTimeMillis();
        addDose(context, 2, now - 3600000L);
        // one dose an hour ago, every 8 hours at this age: safe 7 hours from now
        long next = new DoseCalculator(context).nextSafeDoseTime(7, age, product);
        assertEquals(now + 7 * 3600000L, next, 1000);
        // A dose is refused while the next safe time lies in the future.
        assertFalse(new DoseCalculator(context).isDoseAllowed(7, age, product));
        addDose(context, 2, now - 2 * 3600000L);
        addDose(context, 2, now - 3 * 3600000L);
        // three doses in 24 hours is the limit: safe 24 hours after the third newest
        assertEquals(now - 3 * 3600000L + 24 * 3600000L, new DoseCalculator(context).nextSafeDoseTime(7, age, product), 1000);
    }

    @Test
    public void aProductThatCannotBeGivenWithARecentOneConflicts() {
        Context context = RuntimeEnvironment.getApplication();
        // hasConflictingDose is also passed 7, the child_id that addDose writes, so it finds the
        // dose of product 1 from an hour ago.
        Settings.getInstance(context).save(7, 1, "Anna", System.currentTimeMillis() - 3L * 365 * 24 * 3600000L, 0, "");
        Product[] products = DataStore.getInstance(context).getProducts();
        addDose(context, 1, System.currentTimeMillis() - 3600000L);
        // the matrix: product 7 may not be given with 1, product 2 may
        assertTrue(new DoseCalculator(context).hasConflictingDose(7, DataStore.findProductById(7, products)));
        assertFalse(new DoseCalculator(context).hasConflictingDose(7, DataStore.findProductById(2, products)));
    }

    /**
     * Inserts one active dose (event_type 0, currently_dosed 'yes') for child_id 7 straight into
     * the event table, and opens and closes its own connection.
     */
    private static void addDose(Context context, int productId, long time) {
        ChildrenDatabase db = new ChildrenDatabase(context);
        db.open();
        ContentValues values = new ContentValues();
        values.put("child_id", 7);
        values.put("drug_id", productId);
        values.put("time", time);
        values.put("event_type", 0);
        values.put("currently_dosed", "yes");
        db.database.insert("event", null, values);
        db.database.close();
    }
}
