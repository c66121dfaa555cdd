/*
 * Tests of the nearest-place search and of the version check. A search by typed address or by the
 * device's position opens the map activity, and the test reads the places it loaded from the
 * static Utils.mItemsMapData. A search that fails shows the no-location dialog. serve writes a
 * version JSON into a temporary directory and names that directory in a system property before the
 * app starts its check. System properties are shared by the whole process, so each test clears
 * what it sets: the proxy in a finally block and the directory in the @After method.
 */
package com.jwt.calpol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.a.Utils;

import com.jwt.calpol.activity.CPMapActivity;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** Jobs 22 and 24: find my nearest and the version check, against the stand-in server. */
public class ServersTest extends AppTest {

    /**
     * Two steps back from the dosage diary lead to the finder, and select opens its search.
     */
    private void openFinder() throws Exception {
        addChild("Anna", 2024, 10, 1, true);
        // from the dosage diary, two steps back: find my nearest
        app.run("tap dialog_no; tapxy 200 960; tapxy 200 960");
        assertEquals("Find my nearest", text("main_content_box_title"));
        app.run("tap main_wheel_box_select_button");
    }

    @Test
    public void aTypedAddressFindsTheNearbyPharmaciesWithTheirPhones() throws Exception {
        openFinder();
        // Typing into editText1 and sending enter starts the search.
        app.run("type editText1 1 Harbour Road, Seaview; enter editText1");
        assertEquals(CPMapActivity.class, app.activity().getClass());
        // six pharmacies are within 2.5 km (the one in another town is not): the first five load
        assertEquals(5, Utils.mItemsMapData.size());
        app.run("tap buttonList");
        // The list view shows the first place's name, and its call button dials that place's
        // number.
        assertEquals("Harbour Pharmacy", text("list_name"));
        app.run("tap list_call");
        Intent dial = app.externalIntents().get(app.externalIntents().size() - 1);
        assertEquals("tel:+1 555 0101", dial.getDataString());
    }

    @Test
    public void theHospitalTypeFindsHospitalsAndAnUnknownAddressNothing() throws Exception {
        openFinder();
        app.run("tap button_hospital; type editText1 1 Harbour Road, Seaview; enter editText1");
        // With the hospital type chosen the same address loads exactly one place.
        assertEquals(1, Utils.mItemsMapData.size());
        assertEquals("Seaview Children's Hospital", Utils.mItemsMapData.get(0).name);
        // Two backs return to the main screen and select reopens the finder; an address that
        // cannot be found ends in the no-location dialog.
        app.run("back; back; tap main_wheel_box_select_button; type editText1 Nowhere Lane; enter editText1");
        assertEquals("No location", text("dialog_title"));
    }

    @Test
    public void theCurrentPositionSearchesAroundTheDevice() throws Exception {
        openFinder();
        // with GPS on, the position is taken once it is steady: at the latest after 50 seconds
        app.run("location 53.2701 -6.1001; tap button_currentPosition; wait 52000");
        assertEquals(CPMapActivity.class, app.activity().getClass());
        assertEquals("Greenford Pharmacy", Utils.mItemsMapData.get(0).name);
    }

    @Test
    public void aSearchWhoseDownloadFailsShowsNoLocation() throws Exception {
        openFinder();
        // the places service cannot be reached: its requests go to a proxy that is not there
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        try {
            app.run("location 53.2701 -6.1001; tap button_currentPosition; wait 52000");
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertEquals("No location", text("dialog_title"));
    }

    /**
     * Set by each serve call to a new temporary directory, which is not deleted afterwards.
     */
    private File versionDir;

    /**
     * Runs after every test, so a later test does not read this test's version file.
     */
    @After
    public void servedVersionAgain() {
        System.clearProperty("standin.version.dir");
    }

    /**
     * Writes the JSON as UTF-8 under the file name ir-live-v2.0.json in a new temporary directory
     * and names that directory in the property. It has to run before the app reaches its version
     * check, so each test calls it before addChild or closeVideo.
     */
    private void serve(String json) throws Exception {
        versionDir = Files.createTempDirectory("version").toFile();
        Files.write(new File(versionDir, "ir-live-v2.0.json").toPath(), json.getBytes("UTF-8"));
        System.setProperty("standin.version.dir", versionDir.getPath());
    }

    @Test
    public void anAvailableUpdateMovesTheWheelToSettingsWithAnUpdateLink() throws Exception {
        serve("{\"killswitch_status\": false, \"app_version_code\": 5, \"killswitch_version_code\": 0}");
        addChild("Anna", 2024, 10, 1, true);
        app.run("tap dialog_no; tap main_popup_box_info_button; tap info_detail_close_button");
        assertEquals("Settings", text("main_content_box_title"));
        assertEquals("A new version is available: tap here to update.", text("main_content_box_content_text"));
        app.run("tap main_content_box_content_text");
        Intent store = app.externalIntents().get(app.externalIntents().size() - 1);
        assertTrue(store.getDataString().startsWith("market://details?id="));
    }

    @Test
    public void anActiveKillSwitchClosesTheApp() throws Exception {
        // With these kill-switch values the app finishes once the info screen closes, so no
        // activity is left.
        serve("{\"killswitch_status\": true, \"app_version_code\": 1, \"killswitch_version_code\": 2}");
        closeVideo();
        app.run("tap dialog_no; tap main_popup_box_info_button; tap info_detail_close_button");
        assertNull(app.activity());
    }
}
