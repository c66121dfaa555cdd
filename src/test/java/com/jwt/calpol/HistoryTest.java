/*
 * Robolectric tests of the history menu and its four screens. Each test adds a child, walks the
 * main screen to the history popup with openHistory, and then drives one screen through the app
 * driver. record writes event rows straight into the app's SQLite database for the selected child,
 * and their times are set relative to the current clock, so a screen opened afterwards finds them.
 * find walks the view tree to reach a custom view by its class.
 */
package com.jwt.calpol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jwt.calpol.activity.CPHistoryDosageActivity;
import com.jwt.calpol.activity.CPHistoryDosageTemperatureActivity;
import com.jwt.calpol.activity.CPHistoryImmunisationActivity;
import com.jwt.calpol.activity.CPHistoryTemperatureActivity;
import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.views.DosageChartView;

import org.junit.Test;

/** Jobs 15, 16, 18 and 19: the history menu and its screens. */
public class HistoryTest extends AppTest {

    /**
     * Every history test calls this first. It adds a child, taps the dialog's no button, taps the
     * same screen point five times as the other tests do to step the wheel, and then taps select,
     * so the history buttons are on screen.
     */
    private void openHistory() throws Exception {
        addChild("Anna", 2024, 10, 1, true);
        app.run("tap dialog_no; tapxy 520 960; tapxy 520 960; tapxy 520 960; tapxy 520 960; tapxy 520 960; tap main_wheel_box_select_button");
    }

    /**
     * Type 0 writes a dose row with a fixed drug id, title and subtitle, and stores the amount as
     * a string. Any other type stores the amount as a temperature. The row's time is now minus ago
     * in milliseconds, so 3600000 gives a row one hour old. The child id comes from Settings, so
     * the row belongs to the child the screens show. Each call opens its own handle and closes the
     * underlying database after its single insert.
     */
    private void record(int type, long ago, float amount) {
        ChildrenDatabase db = new ChildrenDatabase(app.activity());
        db.open();
        ContentValues values = new ContentValues();
        values.put("child_id", Settings.getInstance(app.activity()).getId());
        values.put("event_type", type);
        values.put("time", System.currentTimeMillis() - ago);
        if (type == 0) {
            values.put("drug_id", 2);
            values.put("title", "Soothe-Ease");
            values.put("subtitle", "Junior");
            values.put("dosage_amount", String.valueOf(amount));
            values.put("currently_dosed", "yes");
        } else {
            values.put("temperature", amount);
        }
        db.database.insert("event", null, values);
        db.database.close();
    }

    @Test
    public void theMenuOpensEachHistoryScreen() throws Exception {
        openHistory();
        // The two arrays are parallel: the button at index i must open the activity at index i, so
        // reordering one means reordering the other.
        Class<?>[] screens = { CPHistoryImmunisationActivity.class, CPHistoryDosageActivity.class, CPHistoryTemperatureActivity.class, CPHistoryDosageTemperatureActivity.class };
        String[] buttons = { "history_immunisation", "history_dosage", "history_temperature", "history_both" };
        for (int i = 0; i < buttons.length; i++) {
            app.run("tap " + buttons[i]);
            assertEquals(screens[i], app.activity().getClass());
            // Closing each screen returns to the menu, so the next button is there to tap.
            app.run("tap close_button");
        }
    }

    @Test
    public void doseHistoryListsEachProductDosedAndDrawsItsChart() throws Exception {
        openHistory();
        // Two doses of one product, one and two hours old; the row's subtitle view reads title and
        // subtitle run together.
        record(0, 3600000L, 5f);
        record(0, 7200000L, 5f);
        app.run("tap history_dosage");
        assertEquals("Soothe-EaseJunior", text("history_list_subtitle"));
        app.run("tap history_list_subtitle");
        // The search starts at the decor view, so the chart is found however deeply it is nested,
        // and isShown also needs every ancestor to be visible.
        assertTrue(find(app.activity().getWindow().getDecorView(), DosageChartView.class).isShown());
        // the list's view built anew keeps its rows
        app.run("back");
        // The list fragment is a support fragment, so the support manager is needed to look it up
        // by its tag; the wait lets posted work run before the text is read again.
        android.support.v4.app.FragmentManager manager = ((android.support.v4.app.FragmentActivity) app.activity()).getSupportFragmentManager();
        rebuildView(manager, manager.findFragmentByTag("list-fragment"));
        app.run("wait 100");
        assertEquals("Soothe-EaseJunior", text("history_list_subtitle"));
    }

    @Test
    public void aRecreatedHistoryScreenKeepsOneOfEachFragment() throws Exception {
        openHistory();
        Class<?>[] screens = { CPHistoryImmunisationActivity.class, CPHistoryDosageActivity.class, CPHistoryTemperatureActivity.class };
        for (Class<?> screen : screens) {
            // Each screen is built, set up and then recreated as on a configuration change. A
            // container with exactly one child shows that the restored fragment is not joined by a
            // second one.
            android.app.Activity activity = org.robolectric.Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class)).setup().recreate().get();
            // The screen's simple name is the assertion message, so a failure names the screen.
            assertEquals(screen.getSimpleName(), 1, ((ViewGroup) activity.findViewById(com.jwt.calpolireland.R.id.fragment_container)).getChildCount());
        }
    }

    @Test
    public void temperatureHistoryHeadsItsChartWithTheLatestReading() throws Exception {
        openHistory();
        // 38.5 is two hours old and 37.0 is one hour old; the subtitle must carry 37.0, the newer
        // reading.
        record(1, 7200000L, 38.5f);
        record(1, 3600000L, 37.0f);
        app.run("tap history_temperature");
        assertTrue(((android.widget.TextView) app.activity().findViewById(com.jwt.calpolireland.R.id.history_list_subtitle)).getText().toString().contains("37.0"));
    }

    @Test
    public void theDiaryGroupsEntriesByDayAndSharesThemByEmail() throws Exception {
        openHistory();
        // A dose one minute old and a reading two minutes old both fall on today, under one day
        // header.
        record(0, 60000L, 5f);
        record(1, 120000L, 38.5f);
        app.run("tap history_both");
        assertEquals("Today", text("history_list_both_day_name"));
        assertTrue(text("history_list_both_product").contains("Soothe-Ease"));
        app.run("tap cpbutton_square4");
        // The share tap starts a chooser: the last external intent wraps the real send intent
        // under EXTRA_INTENT, as Intent.createChooser does, and its text must carry both the dose
        // and the temperature.
        Intent share = app.externalIntents().get(app.externalIntents().size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Dose given"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("38.5"));
    }

    @Test
    public void immunisationHistoryListsTheScheduleAndSharesIt() throws Exception {
        openHistory();
        app.run("tap history_immunisation");
        assertTrue(text("history_list_immunisation_item_name").length() > 0);
        app.run("tap button_immunisation_email");
        Intent share = app.externalIntents().get(app.externalIntents().size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("MMR"));
        app.run("tap button_immunisation_edit");
        // Edit leaves the history for the main screen's immunisation section.
        assertEquals("Immunisation", text("main_content_box_title"));
    }

    /**
     * A depth-first search in child index order that returns the view itself if it matches, else
     * the first match below it, else null. A view that is not a ViewGroup ends the recursion
     * because the loop condition fails at once.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
