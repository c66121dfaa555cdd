/*
 * Checks four of the app's own views one at a time: the snap scroller's page arithmetic, the old
 * number picker's stepping, the temperature button's unit switch and a map marker tap that ends in
 * a dial intent. Each test builds or launches its view through AppTest's app. It then drives the
 * view directly or with app.run scripts, and reads the outcome from the view, its listener or the
 * intents the app sent out.
 */
package com.jwt.calpol;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.a.Utils;
import android.view.View;
import android.widget.TextView;

import com.jwt.calpol.activity.CPMapActivity;
import com.jwt.calpol.data.Place;
import com.jwt.calpol.views.CPSnapHorizontalScrollView;
import com.jwt.calpol.views.CPTemperatureButton;
import com.jwt.calpol.views.NumberPickerOld;
import com.jwt.calpol.views.PageAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** The app's own views that the jobs rest on, and the map stand-in reaching the app's listener. */
public class ViewsTest extends AppTest {

    @Test
    public void theSnapScrollerSettlesOnThePageASwipeLeadsTo() throws Exception {
        CPSnapHorizontalScrollView scroller = new CPSnapHorizontalScrollView(app.activity(), null);
        // The adapter reports page 5 as current and makes each page a TextView labelled with its
        // index, so the result of getPageView can be checked by its text.
        scroller.setAdapter(new PageAdapter() {
            public int getCurrentPage() {
                return 5;
            }

            public View getPageView(int page, int width, int height) {
                TextView view = new TextView(app.activity());
                view.setText("page " + page);
                return view;
            }
        }, 300, 200, 200);
        // Measuring and laying out at 300 × 200 gives the scroller its size before any scroll
        // position is read.
        scroller.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        scroller.layout(0, 0, 300, 200);
        scroller.scrollTo(scroller.getPositionOffset(2), 0);
        // Scrolling exactly to page 2's offset must make page 2 the current position.
        assertEquals(2, scroller.getCurrentPosition());
        assertEquals("page 2", ((TextView) scroller.getPageView(2)).getText());
        // the current page is the nearest: 120 px on from page 2 is still page 2, 160 px is page 3
        scroller.scrollTo(scroller.getPositionOffset(2) + 120, 0);
        assertEquals(2, scroller.getCurrentPosition());
        // The point where the nearest page changes from 2 to 3 lies somewhere between 120 and 160
        // px past page 2's offset.
        scroller.scrollTo(scroller.getPositionOffset(2) + 160, 0);
        assertEquals(3, scroller.getCurrentPosition());
        // Pins page 9's offset at 1200 px for this adapter and these sizes.
        assertEquals(1200, scroller.getPositionOffset(9));
    }

    @Test
    public void theOldPickerStepsThroughItsLabelsWithinItsRange() throws Exception {
        closeVideo();
        app.run("tap dialog_no; tapxy 560 1130");
        NumberPickerOld picker = new NumberPickerOld(app.activity(), null);
        picker.setRange(2, new String[] { "-", "35.5", "35.6" });
        app.activity().setContentView(picker);
        // Three taps on + must leave the current value at 2, and one tap on - must then give 1.
        app.run("tap +; tap +; tap +");
        assertEquals(2, picker.getCurrent());
        app.run("tap -");
        assertEquals(1, picker.getCurrent());
    }

    @Test
    public void theTemperatureButtonSwitchesUnits() throws Exception {
        // A one-element array lets the anonymous listener record the id, because a local variable
        // it captures must be effectively final.
        final int[] switched = { 0 };
        CPTemperatureButton button = new CPTemperatureButton(app.activity());
        button.setButtonListener(new CPTemperatureButton.TemperatureButtonListener() {
            public void onUnitSwitched(int viewId) {
                switched[0] = viewId;
            }

            public boolean onTemperatureEntered() {
                return false;
            }

            public boolean onTemperatureConfirmed() {
                return false;
            }
        });
        // After setUnits(1), clicking switchbutton_right must pass that view's id to
        // onUnitSwitched, select right and leave middle unselected.
        button.setUnits(1);
        button.findViewById(com.jwt.calpolireland.R.id.switchbutton_right).performClick();
        assertEquals(com.jwt.calpolireland.R.id.switchbutton_right, switched[0]);
        assertEquals(true, button.findViewById(com.jwt.calpolireland.R.id.switchbutton_right).isSelected());
        assertEquals(false, button.findViewById(com.jwt.calpolireland.R.id.switchbutton_middle).isSelected());
    }

    @Test
    public void aMarkerTapOnTheMapReachesTheAppsListenerWhichDials() throws Exception {
        // One place goes into the static Utils.mItemsMapData list before the map activity is
        // launched. The script then taps its marker, named by title and coordinates.
        Utils.mItemsMapData = new ArrayList<Place>();
        Place place = new Place();
        place.name = "Corner Pharmacy";
        place.address = "1 Main Street";
        place.phoneNumber = "0100000001";
        place.latitude = 53.3;
        place.longitude = -6.2;
        Utils.mItemsMapData.add(place);
        app.launch(new Intent(app.activity(), CPMapActivity.class));
        app.run("tap Corner Pharmacy (53.3, -6.2); tap map_marker_title");
        // The last external intent is taken, so the check is on what the final tap sent: a tel:
        // URI built from the place's phone number.
        Intent dial = app.externalIntents().get(app.externalIntents().size() - 1);
        assertEquals("tel:0100000001", dial.getDataString());
    }
}
