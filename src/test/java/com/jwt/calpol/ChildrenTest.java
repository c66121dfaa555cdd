/*
 * Drives the freshly launched app with AppDriver step strings: each test closes the intro video,
 * answers the dialogs on top and fills the child form, then checks the effect in the database
 * tables "children" and "immunisation", in Settings or in the texts on screen. Two tests pass a
 * real PNG through the photo menu as the picked or captured picture. One test calls the photo
 * loader directly on a file that holds no picture. The steps depend on the order of dialogs that a
 * first launch shows.
 */
package com.jwt.calpol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jwt.calpol.activity.CPChildDetailActivity;
import com.jwt.calpol.activity.CPInfoDetailActivity;
import com.jwt.calpol.data.Settings;

import org.junit.Test;

/** Jobs 5 to 8: adding, editing and removing a child, the settings and the info pages. */
public class ChildrenTest extends AppTest {

    @Test
    public void anEmptyFormAsksForTheMandatoryFieldsAndAFullOneAddsTheChildWithItsSchedule() throws Exception {
        closeVideo();
        // Tapping Done on the still-empty form must raise the "Missing details" dialog and save no
        // row.
        app.run("tap dialog_yes; tap child_detail_done_button");
        assertEquals("Missing details", text("dialog_title"));
        assertEquals(0, count("children", null));
        // dialog_no closes the "Missing details" dialog and leaves the same form open, so this
        // fills it in and saves.
        app.run("tap dialog_no; type childName Anna; tap childBirth; date datePicker 2024 10 1; tap Done; tap button_girl;"
                + " type childPhone 0123456789; tap child_detail_done_button");
        assertEquals(MainActivity.class, app.activity().getClass());
        assertEquals(1, count("children", "name = 'Anna' AND gender = 1 AND doc_phone = '0123456789'"));
        // the girls' schedule: the entries for both genders and the one for girls
        assertEquals(9, count("immunisation", null));
    }

    @Test
    public void editingAndRemovingAChildChangeItsRows() throws Exception {
        addChild("Anna", 2024, 10, 1, true);
        // addChild leaves the one-time "another child?" dialog open, so it is declined before the
        // first child's photo button opens its detail screen.
        app.run("tap dialog_no; tap cPPhotoButton1");
        assertEquals(CPChildDetailActivity.class, app.activity().getClass());
        app.run("type childName Annie; tap child_detail_done_button");
        assertEquals(1, count("children", "name = 'Annie'"));
        // The saved name also reaches Settings, so the edit changes more than the row.
        assertEquals("Annie", Settings.getInstance(app.activity()).getName());
        app.run("tap cPPhotoButton1; tap removeButton; tap dialog_yes");
        assertEquals(0, count("children", null));
        // Removing the child also removes its schedule rows.
        assertEquals(0, count("immunisation", null));
    }

    /** Adds Anna with a photo from the camera or the gallery (the source's menu entry); returns the picture given. */
    private java.io.File addChildWithPhoto(String source) throws Exception {
        // A real 40x40 PNG is written, so the test can compare the stored copy's byte length with
        // it.
        java.io.File picture = java.io.File.createTempFile("picture", ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        closeVideo();
        app.run("tap dialog_yes; type childName Anna; tap childBirth; date datePicker 2024 10 1; tap Done; tap button_girl;"
                + " tap child_photo; tap " + source + "; result -1 " + picture.getPath() + "; tap child_detail_done_button");
        return picture;
    }

    @Test
    public void aCameraPhotoIsWrittenWhereTheAppAskedAndBecomesTheChildsPhoto() throws Exception {
        java.io.File picture = addChildWithPhoto("Take a photo");
        com.jwt.calpol.data.ChildrenDatabase db = new com.jwt.calpol.data.ChildrenDatabase(app.activity()).open();
        android.database.Cursor row = db.database.query("children", new String[] { "photo" }, null, null, null, null, null);
        row.moveToFirst();
        // The file at the stored photo path has the picture's length, so the camera bytes reached
        // the place the app chose.
        assertEquals(picture.length(), new java.io.File(row.getString(0)).length());
        row.close();
        db.database.close();
        // editing: a camera that is cancelled keeps the child's photo
        app.run("tap dialog_no; tap cPPhotoButton1; tap child_photo; tap Take a photo; result 0; tap child_detail_done_button");
        assertEquals(1, count("children", "photo LIKE '%/Import/%'"));
    }

    @Test
    public void aFileThatIsNoPictureLoadsAsNone() throws Exception {
        java.io.File text = java.io.File.createTempFile("note", ".jpg");
        java.nio.file.Files.write(text.toPath(), "not a picture".getBytes("UTF-8"));
        // Bytes that are not an image and a path that does not exist both give null instead of an
        // exception.
        org.junit.Assert.assertNull(new com.jwt.calpol.news.ExifRotatedBitmapLoader().loadOriented(text.getPath()));
        org.junit.Assert.assertNull(new com.jwt.calpol.news.ExifRotatedBitmapLoader().loadOriented(text.getPath() + ".gone"));
    }

    @Test
    public void aGalleryPhotoIsCopiedForTheChildAndSurvivesTheChildsRemoval() throws Exception {
        java.io.File picture = addChildWithPhoto("Choose from gallery");
        // The gallery picture is stored under an "/Import/" path, so the child holds a copy of it.
        assertEquals(1, count("children", "photo LIKE '%/Import/%'"));
        app.run("tap dialog_no; tap cPPhotoButton1; tap removeButton; tap dialog_yes");
        assertEquals(0, count("children", null));
        assertTrue(picture.exists());
    }

    @Test
    public void settingsSwitchesAreSavedAtOnce() throws Exception {
        addChild("Anna", 2024, 10, 1, true);
        app.run("tap dialog_no");
        for (int i = 0; i < 4; i++) {
            // Four taps at the same point step the main wheel until its title reads Settings; the
            // point is in pixels of the 720x1280 xhdpi screen.
            app.run("tapxy 520 960");
        }
        assertEquals("Settings", text("main_content_box_title"));
        app.run("tap main_wheel_box_select_button; tap button_sound/switchbutton_right; tap button_dosage/switchbutton_right");
        // These values are read before the settings close, so each switch saves as soon as it is
        // tapped.
        assertEquals(false, Settings.getInstance(app.activity()).isSounds());
        assertEquals(false, Settings.getInstance(app.activity()).isDosageNotifications());
        app.run("tap settings_close_button; tap main_wheel_box_select_button");
        // Reopened, the switch shows the value saved in Settings.
        assertTrue(app.find("button_sound/switchbutton_right").isSelected());
    }

    @Test
    public void infoPagesShowTheirTexts() throws Exception {
        closeVideo();
        app.run("tap dialog_no; tap main_popup_box_info_button; tap info_button_legal");
        assertEquals(CPInfoDetailActivity.class, app.activity().getClass());
        assertEquals("Legal", text("info_detail_title"));
        assertTrue(text("info_detail_text").contains("general information only"));
        // back returns to the info list, from which the cookie page opens.
        app.run("back; tap info_button_cookie");
        assertTrue(text("info_detail_text").contains("No cookies are shared"));
    }
}
