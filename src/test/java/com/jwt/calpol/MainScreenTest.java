/*
 * Robolectric tests of the main screen: the first launch, turning the jog wheel, the section
 * popup, and choosing a child in the pager. Sections are reached by tapping screen points and
 * dragging, and each step is checked through the content box title. Two checks read private state
 * by reflection: each wheel item's hide animator, and the main looper's pending message list, to
 * count posted snap runnables.
 */
package com.jwt.calpol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.jwt.calpol.activity.CPInfoActivity;
import com.jwt.calpol.activity.CPVideoActivity;
import com.jwt.calpol.data.Settings;

import org.junit.Test;

/** Jobs 1 to 4: the main screen, the jog wheel, the popup and the child pager. */
public class MainScreenTest extends AppTest {

    @Test
    public void firstLaunchPlaysTheIntroVideoThenShowsTheMainScreenAndTheNoChildDialog() throws Exception {
        // On a first launch the video activity comes first; only after it closes does MainActivity
        // show with the no-child dialog.
        assertEquals(CPVideoActivity.class, app.activity().getClass());
        closeVideo();
        assertEquals(MainActivity.class, app.activity().getClass());
        assertEquals("No child", text("dialog_title"));
        assertEquals("Dosage diary", text("main_content_box_title"));
        assertTrue(app.find("viewpager").isShown());
    }

    @Test
    public void turningTheWheelChangesTheSection() throws Exception {
        closeVideo();
        app.run("tap dialog_no; tapxy 560 1130");
        assertEquals("Temperature tracker", text("main_content_box_title"));
        app.run("drag 360 880 600 1000");
        assertEquals("Soothers", text("main_content_box_title"));
        // turning back and forth leaves each item's fade with one end listener
        app.run("tapxy 520 960; tapxy 200 960; tapxy 520 960; tapxy 200 960");
        com.jwt.calpol.jogwheel.JogWheel wheel = ((MainActivity) app.activity()).jogWheel;
        // Each item's hideAnimator may have no listener list or a list of one; a list that grew
        // with each turn would fail here.
        for (Object item : (Object[]) org.robolectric.util.ReflectionHelpers.getField(wheel, "items")) {
            com.nineoldandroids.animation.AnimatorSet fade = org.robolectric.util.ReflectionHelpers.getField(item, "hideAnimator");
            assertTrue(fade.getListeners() == null || fade.getListeners().size() <= 1);
        }
        // a drag that leaves the ring lets the wheel snap once, however often the finger moves on
        long now = android.os.SystemClock.uptimeMillis();
        // Raw events go straight to the wheel, all with one timestamp: a down, a nearby move, and
        // then five identical moves to a point further off.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 338, 206, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 400, 210, 0));
        for (int i = 0; i < 5; i++) {
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 338, 10, 0));
        }
        int snaps = 0;
        // Walks the main queue's linked list through its mMessages and next fields and counts
        // messages whose callback class is SpinRunnable; exactly one means the repeated moves
        // posted no extra snap.
        android.os.Message message = org.robolectric.util.ReflectionHelpers.getField(android.os.Looper.getMainLooper().getQueue(), "mMessages");
        for (; message != null; message = org.robolectric.util.ReflectionHelpers.getField(message, "next")) {
            snaps += message.getCallback() != null && message.getCallback().getClass().getSimpleName().equals("SpinRunnable") ? 1 : 0;
        }
        assertEquals(1, snaps);
    }

    @Test
    public void selectOpensTheSectionPopupAndBackClosesIt() throws Exception {
        addChild("Anna", 2024, 10, 1, true);
        app.run("tap dialog_no; tap main_wheel_box_select_button");
        ViewGroup.MarginLayoutParams popup = (ViewGroup.MarginLayoutParams) app.find("main_popup_box").getLayoutParams();
        // The popup's top margin while open; after back, a larger margin shows that it has moved
        // down to close.
        int open = popup.topMargin;
        assertTrue(app.find("dosage_diary_button_continue").isShown());
        app.run("back");
        assertTrue(((ViewGroup.MarginLayoutParams) app.find("main_popup_box").getLayoutParams()).topMargin > open);
        app.run("tap main_popup_box_info_button");
        assertEquals(CPInfoActivity.class, app.activity().getClass());
        // The popup's info button and the wheel's info button each open the info activity.
        app.run("tap info_detail_close_button; tap main_wheel_box_info_button");
        assertEquals(CPInfoActivity.class, app.activity().getClass());
    }

    @Test
    public void tappingAChildInThePagerSelectsIt() throws Exception {
        addChild("Anna", 2024, 10, 1, true);
        addChild("Ben", 2023, 5, 20, false);
        // Adding a second child selects it. Tapping the first photo button selects the first
        // child, whose gender reads back as 1 after it was added with true.
        assertEquals("Ben", Settings.getInstance(app.activity()).getName());
        app.run("tap cPPhotoButton1");
        assertEquals("Anna", Settings.getInstance(app.activity()).getName());
        assertEquals(1, Settings.getInstance(app.activity()).getGender());
    }
}
