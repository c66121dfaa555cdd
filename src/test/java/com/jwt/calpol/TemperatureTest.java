/*
 * Drives the app through AppTest's app.run scripts to check the temperature flow end to end, then
 * draws the temperature chart into a bitmap and checks its pixels. The first test reads what the
 * screen and the event table show after each scripted step. The second builds its own cursor of
 * readings and finds the drawn points by their colour, using the two helpers at the end.
 */
package com.jwt.calpol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.database.MatrixCursor;
import android.view.View;

import com.jwt.calpol.activity.CPHistoryTemperatureActivity;
import com.jwt.calpol.views.TemperatureChartView;

import org.junit.Test;

/** Jobs 14 and 17: the temperature tracker and the temperature chart. */
public class TemperatureTest extends AppTest {

    @Test
    public void aPickedTemperatureShowsInBothUnitsWarnsWhenHighAndIsSavedOnTheWayToHistory() throws Exception {
        addChild("Anna", 2024, 10, 1, true);
        app.run("tap dialog_no; tapxy 560 1130; tap main_wheel_box_select_button; tap switchbutton_left;"
                + " pick number_picker_native 38.2; tap picker_button_done");
        // Tapping done after picking 38.2 must raise a dialog titled High temperature, which the
        // next script step dismisses with dialog_ok.
        assertEquals("High temperature", text("dialog_title"));
        app.run("tap dialog_ok; tap switchbutton_right");
        // The right unit shows the reading in Fahrenheit: 38.2 × 9 / 5 + 32 = 100.76, shown to one
        // decimal as 100.8.
        assertEquals("100.8", valueText());
        app.run("tap switchbutton_middle");
        assertEquals("38.2", valueText());
        app.run("tap cPButton1");
        assertEquals(CPHistoryTemperatureActivity.class, app.activity().getClass());
        // The saved reading is matched with a range rather than = 38.2 because the stored value
        // may not equal the decimal exactly. Exactly one such event of type 1 must exist.
        assertEquals(1, count("event", "event_type = 1 AND temperature BETWEEN 38.1 AND 38.3"));
        // a lower reading than the last one shows the down arrow
        app.run("back; back; tap main_popup_box_close_button; tap main_wheel_box_select_button; tap switchbutton_left;"
                + " pick number_picker_native 37.2; tap picker_button_done");
        android.widget.ImageView arrow = (android.widget.ImageView) app.find("temperature_tracker_change");
        assertTrue(arrow.isShown());
        // Robolectric's shadow records the resource id a drawable was created from, which must be
        // cp_temp_down.
        assertEquals(com.jwt.calpolireland.R.drawable.cp_temp_down, org.robolectric.Shadows.shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theChartDrawsEachReadingWhereItsValuesPutIt() {
        MatrixCursor readings = new MatrixCursor(new String[] { "temperature", "time" });
        long now = System.currentTimeMillis();
        readings.addRow(new Object[] { 36.0f, now - 12 * 3600000L });
        readings.addRow(new Object[] { 40.0f, now - 6 * 3600000L });
        TemperatureChartView chart = new TemperatureChartView(app.activity(), readings, 1, true);
        // The view must be measured and laid out at 600 × 600 before drawing, so the plot area
        // lands at the pixel positions checked below.
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 600);
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        chart.draw(new Canvas(bitmap));
        // The plot area runs from x 85 to 575 (0 to 24 hours ago) and from y 535 to 25 (30 to
        // 42 degrees): 12 hours ago at 36 degrees is at (330, 280), 6 hours ago at 40 at (208, 110).
        assertTrue(isRed(bitmap.getPixel(330, 280)));
        assertTrue(isRed(bitmap.getPixel(208, 110)));
        // the white line joins them
        boolean line = false;
        // The 5 × 5 box is centred on (269, 195), the midpoint of the two points: (330 + 208) / 2
        // and (280 + 110) / 2. The box lets the line be found even if rounding shifts it by a
        // pixel or two.
        for (int x = 267; x <= 271; x++) {
            for (int y = 193; y <= 197; y++) {
                int pixel = bitmap.getPixel(x, y);
                line |= Color.red(pixel) > 150 && Color.green(pixel) > 150 && Color.blue(pixel) > 150;
            }
        }
        assertTrue(line);
        // At x 450 (about 17.9 hours ago) and at the first point's height there is no reading, so
        // a red pixel there would mean the points are not drawn where their values put them.
        assertTrue(!isRed(bitmap.getPixel(450, 280)));
    }

    /**
     * Reads the text of switchbutton_left's first child, where the first test sees the picked
     * value in the selected unit.
     */
    private String valueText() {
        return ((android.widget.TextView) ((android.view.ViewGroup) app.find("switchbutton_left")).getChildAt(0)).getText().toString();
    }

    /**
     * Strong red with little green or blue, with thresholds that leave room for antialiased edges.
     */
    private static boolean isRed(int pixel) {
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }
}
