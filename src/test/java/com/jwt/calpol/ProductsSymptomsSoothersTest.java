/*
 * Robolectric tests of the products pager, the symptom checker, and the soothers' sound playback.
 * Sections are reached by stepping the wheel from the dosage diary and pressing select. Fragments
 * are found by their tags, and their private pager, product array and sound service are read by
 * reflection. The soothers test also checks the sound service's foreground notification, its
 * call-state listener count after phone state broadcasts, and playback after the fragment's view
 * is rebuilt.
 */
package com.jwt.calpol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.jwt.calpol.fragments.ProductsFragment;
import com.jwt.calpol.views.CPSnapHorizontalScrollView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 12, 13 and 23: products, the symptom checker and the soothers. */
public class ProductsSymptomsSoothersTest extends AppTest {

    @Test
    public void productsPageThroughAndFlipToTheirDetail() throws Exception {
        addChild("Anna", 2024, 10, 1, true);
        // from the dosage diary, three steps on: products
        app.run("tap dialog_no; tapxy 520 960; tapxy 520 960; tapxy 520 960");
        assertEquals("Products", text("main_content_box_title"));
        app.run("tap main_wheel_box_select_button");
        // The products fragment's private pager opens on page 4.
        ProductsFragment products = (ProductsFragment) ((MainActivity) app.activity()).getSupportFragmentManager().findFragmentByTag("fragment-products");
        CPSnapHorizontalScrollView pager = ReflectionHelpers.getField(products, "pagerView");
        assertEquals(4, pager.getAdapter().getCurrentPage());
        app.run("tap product_list_item_image");
        assertTrue(text("products_title_and_subtitle").startsWith("Soothe-Ease"));
        app.run("back");
        assertTrue(pager.isShown());
    }

    @Test
    public void aSymptomLeadsToAProductAndStartDosingToTheDiaryOnIt() throws Exception {
        addChild("Anna", 2024, 10, 1, true);
        // One step back from the diary reaches the symptom checker; the later tap targets are
        // labels shown on screen rather than view ids.
        app.run("tap dialog_no; tapxy 200 960; tap main_wheel_box_select_button; tap Fever");
        assertEquals("Fever", text("symptom_checker_syndrome_detail_main_title"));
        app.run("tap Little Cool Infant Suspension");
        assertEquals("Little Cool Infant Suspension", text("products_title_and_subtitle"));
        // Starting to dose reuses the products fragment in diary mode. The product at the pager's
        // current position must be the one with id 1.
        app.run("tap start_monitor_button");
        ProductsFragment diary = (ProductsFragment) ((MainActivity) app.activity()).getSupportFragmentManager().findFragmentByTag("fragment-products");
        assertEquals("Choose the product you are giving", text("textViewPlus2"));
        CPSnapHorizontalScrollView pager = ReflectionHelpers.getField(diary, "pagerView");
        Object[] shown = ReflectionHelpers.getField(diary, "products");
        assertEquals(1, ((com.jwt.calpol.data.Product) shown[pager.getCurrentPosition()]).id);
    }

    @Test
    public void aSymptomWhoseNotesAreOneLineShowsThatLine() throws Exception {
        addChild("Anna", 2024, 10, 1, true);
        // The first symptom in the shared DataStore is changed before it is opened. A one-line
        // note fills the second attention view and hides the third with GONE. The change stays on
        // the singleton for the rest of this test.
        com.jwt.calpol.data.DataStore.getInstance(app.activity()).getSymptoms()[0].diagnosisDisclaimer = "See a doctor.";
        app.run("tap dialog_no; tapxy 200 960; tap main_wheel_box_select_button; tap Fever");
        assertEquals("Fever", text("symptom_checker_syndrome_detail_main_title"));
        assertEquals("See a doctor.", text("symptom_checker_syndrome_detail_attention2"));
        assertEquals(android.view.View.GONE, app.activity().findViewById(com.jwt.calpolireland.R.id.symptom_checker_syndrome_detail_attention3).getVisibility());
    }

    @Test
    public void aLullabyPlaysWithANotificationThatLeadsBackToTheSoothers() throws Exception {
        addChild("Anna", 2024, 10, 1, true);
        app.run("tap dialog_no; tapxy 520 960; tap main_wheel_box_select_button; tap Rock-a-bye Baby; tap cPSoundButtonView1");
        assertEquals("Pause", text("Pause"));
        NotificationManager notifications = (NotificationManager) app.activity().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's "android.text" extra carries the song's title.
        assertEquals("Rock-a-bye Baby", shadowOf(notifications).getAllNotifications().get(0).extras.getCharSequence("android.text").toString());
        // playing in the foreground, under a notification id a foreground service may have
        com.jwt.calpol.util.CPSoundService service = ReflectionHelpers.getField(soothers(), "soundService");
        assertTrue(shadowOf(service).getLastForegroundNotificationId() != 0);
        app.run("tap cPSoundButtonView1");
        assertEquals("Play", text("Play"));
        // Tapping the notification opens the app with the "soothers" extra set and the song name
        // shown.
        app.run("notification");
        assertTrue(app.activity().getIntent().getBooleanExtra("soothers", false));
        assertTrue(app.find("songName").isShown());
        // each phone state change keeps the service's one call-state listener
        android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) app.activity().getSystemService(Context.TELEPHONY_SERVICE);
        // Each broadcast is followed by a wait so the service can handle it. Listeners for
        // LISTEN_CALL_STATE are then counted through a shadow method called by reflection; exactly
        // one means each change replaced the listener rather than adding another.
        for (int i = 0; i < 2; i++) {
            app.activity().sendBroadcast(new android.content.Intent("android.intent.action.PHONE_STATE"));
            app.run("wait 100");
        }
        int listeners = 0;
        for (Object listener : (Iterable<?>) ReflectionHelpers.callInstanceMethod(shadowOf(phone), "getListenersForFlags",
                ReflectionHelpers.ClassParameter.from(int.class, android.telephony.PhoneStateListener.LISTEN_CALL_STATE))) {
            listeners++;
        }
        assertEquals(1, listeners);
        // the soothers view built again binds the service again
        rebuildView(((MainActivity) app.activity()).getSupportFragmentManager(), soothers());
        // Picking another song in the rebuilt view and pressing play shows Pause, so the new view
        // reaches the service.
        app.run("wait 100; tap Twinkle Twinkle Little Star; tap cPSoundButtonView1");
        assertEquals("Pause", text("Pause"));
    }

    /**
     * The fragment is looked up afresh on each call by its tag in MainActivity's support manager.
     */
    private android.support.v4.app.Fragment soothers() {
        return ((MainActivity) app.activity()).getSupportFragmentManager().findFragmentByTag("fragment-soothers");
    }
}
