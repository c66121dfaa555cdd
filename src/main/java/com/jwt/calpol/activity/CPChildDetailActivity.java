/*
 * Shows one child's details as a form and writes them to the children table. In edit mode,
 * onCreate loads the row into child and refreshViews copies it into the views. saveChild and
 * updateChild go the other way: they call readForm, check name, birth date and gender, insert or
 * update the row, start CPAlarmService and return a result intent. A new photo goes to a file in
 * the app's Import folder; createPhotoFileUri stores its path under the "filepath" preference, and
 * onActivityResult and onBackPressed read that key back. photoPath tracks the photo on screen and
 * reaches child only when readForm copies it there.
 */
package com.jwt.calpol.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.analytics.AnalyticsParam;
import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.ChildEntry;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.news.CPAlarmService;
import com.jwt.calpol.news.ExifRotatedBitmapLoader;
import com.jwt.calpol.util.BaseActivity;
import com.jwt.calpol.views.CPButton;
import com.jwt.calpol.views.CPButtonClose;
import com.jwt.calpol.views.DateSelectDialog;
import com.jwt.calpol.views.EditTextPlus;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Adds a child (mode 0) or edits one (mode 1, with childId); the form is read back into the shared
 * child entry.
 */
public class CPChildDetailActivity
        extends
        BaseActivity
{
    /**
     * The single entry the form works on: edit mode fills it from the database in onCreate, and
     * every readForm call overwrites its fields and returns this same object.
     */
    ChildEntry child;
    /**
     * Path of the photo currently shown, which can differ from child.photoPath. onActivityResult
     * sets it from a camera or gallery result, and refreshViews resets it to child.photoPath only
     * while photoChanged is false.
     */
    String photoPath;
    Uri photoUri;
    /*** Attributes ***/
    long childId;

    /**
     * Read from the "mode" extra, defaulting to 0, so an intent without it opens the add form; any
     * other value matches no case in onCreate or birthDateParts.
     */
    int mode; // 0 - new, 1 - edit

    /**
     * Assigned in onCreate; its "filepath" key carries the Import file path from
     * createPhotoFileUri to onActivityResult and onBackPressed.
     */
    SharedPreferences prefs = null;
    /**
     * Set by every onActivityResult call and never cleared here; once true, refreshViews stops
     * replacing photoPath and the image with the stored child's photo.
     */
    private boolean photoChanged = false;

    /**
     * Base name for the Import file: the current time in milliseconds for a new child, or in edit
     * mode the last segment of the stored photo path, taken by refreshViews.
     */
    String photoName;

    /**
     * Turns photo files into bitmaps for the child's image view, both for a fresh camera or
     * gallery result and for the stored photo.
     */
    private ExifRotatedBitmapLoader bitmapLoader;

    private CompoundButton.OnCheckedChangeListener genderListener = new BoyGirlCheckedListener(this);
    private View.OnClickListener clickListener = new ChildDetailClickListener(this);
    private DateSelectDialog.DateSetListener dateSetListener = new BirthDatePickedListener(
            this);

    /**
     * Builds midnight of the given day and accepts it when that moment is earlier than now, so
     * today passes and tomorrow fails; month is zero-based as in Calendar, so 0 is January.
     */
    static boolean validateBirthday(int year, int month, int day)
    {
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.set(year, month, day, 0, 0, 0);
        return date.before(now);
    }

    // creates the photo file path under "Import" and stores it in the preferences
    static Uri createPhotoFileUri(CPChildDetailActivity activity)
    {
        File mediaFile = null;
        // The Import folder sits under the app's external files directory; mkdirs runs only when
        // it does not exist yet.
        File importDir = new File(activity.getExternalFilesDir(null), "Import");
        if (importDir.exists() || importDir.mkdirs()) {
            // Lower-cases the name, strips any .jpg or .png and appends one .jpg, e.g. photoName
            // "Photo.PNG" gives "photo.jpg" and "123" gives "123.jpg"; lower-casing first lets
            // upper-case extensions be stripped too.
            activity.photoPath = importDir.getPath() + File.separator
                    + activity.photoName.toLowerCase().replace(".jpg", "").replace(".png", "") + ".jpg";
            // commit writes synchronously, so the key is stored before this method returns and can
            // be read back by onActivityResult instead of relying on the field.
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("filepath", activity.photoPath);
            editor.commit();
            mediaFile = new File(activity.photoPath);
        }
        return Uri.fromFile(mediaFile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_detail);
        ToggleButton boyGenderButton = (ToggleButton) findViewById(R.id.button_boy);
        ToggleButton girlGenderButton = (ToggleButton) findViewById(R.id.button_girl);
        ImageView photoImageView = (ImageView) findViewById(R.id.child_photo);
        TextViewPlus preTextView = (TextViewPlus) findViewById(R.id.child_mandatory_fields);
        TextViewPlus birthTextView = (TextViewPlus) findViewById(R.id.childBirth);
        EditTextPlus nameEditText = (EditTextPlus) findViewById(R.id.childName);
        TextViewPlus genderTextView = (TextViewPlus) findViewById(R.id.child_gender_text);
        CPButton removeButton = (CPButton) findViewById(R.id.removeButton);
        CPButtonClose closeP = (CPButtonClose) findViewById(R.id.child_detail_done_button);
        View paracetamolWarningView = findViewById(R.id.paracetamol_warning_container);

        // Each label's last character (span from length-1 to length) is made superscript and given
        // the upperindex colour; an empty label string would give start -1 and make setSpan throw.
        SpannableStringBuilder sb = new SpannableStringBuilder(
                getResources().getString(R.string.child_detail_name));
        ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.upperindex));
        SuperscriptSpan superspan = new SuperscriptSpan();
        final int start1 = sb.length() - 1;
        final int stop1 = sb.length();
        sb.setSpan(superspan, start1, stop1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(color, start1, stop1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableStringBuilder sb1 = new SpannableStringBuilder(
                getResources().getString(R.string.child_detail_birth));
        SuperscriptSpan superspan1 = new SuperscriptSpan();
        final int start2 = sb1.length() - 1;
        final int stop2 = sb1.length();
        sb1.setSpan(superspan1, start2, stop2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb1.setSpan(color, start2, stop2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableStringBuilder sb2 = new SpannableStringBuilder(
                getResources().getString(R.string.child_detail_gender));
        SuperscriptSpan superspan2 = new SuperscriptSpan();
        final int start3 = sb2.length() - 1;
        final int stop3 = sb2.length();
        sb2.setSpan(superspan2, start3, stop3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb2.setSpan(color, start3, stop3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        nameEditText.addTextChangedListener(new EditTextHintWatcher(
                nameEditText));
        birthTextView.addTextChangedListener(new TextViewHintWatcher(
                birthTextView));
        genderTextView.setText(sb2);

        // The gender toggles get both the checked-change and the click listener; the birth date
        // text, photo, done and remove buttons share the same click listener.
        boyGenderButton
                .setOnCheckedChangeListener(genderListener);
        girlGenderButton
                .setOnCheckedChangeListener(genderListener);
        boyGenderButton.setOnClickListener(clickListener);
        girlGenderButton.setOnClickListener(clickListener);
        birthTextView.setOnClickListener(clickListener);
        photoImageView.setOnClickListener(clickListener);
        closeP.setOnClickListener(clickListener);

        removeButton.setOnClickListener(clickListener);
        // A timestamp gives a new photo file its own name; in edit mode refreshViews may replace
        // it with the stored file's name.
        photoName = "" + System.currentTimeMillis();
        child = new ChildEntry();
        bitmapLoader = new ExifRotatedBitmapLoader();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Without extras, childId is 0 and mode is 0, so the screen opens as an empty add form.
        childId = getIntent().getLongExtra("childId", 0);
        mode = getIntent().getIntExtra("mode", 0);
        switch (mode) {
            // Add mode hides the remove button, shows the default face (-1 selects the boy image)
            // and marks the subtitle's first character with the same superscript and colour as the
            // labels.
            case 0:
                closeP.setText("Add this child");
                removeButton.setVisibility(View.INVISIBLE);
                photoImageView
                        .setImageResource(defaultFaceResource(-1));
                SpannableStringBuilder s = new SpannableStringBuilder(
                        getResources().getString(R.string.child_detail_subtitle));
                SuperscriptSpan span1 = new SuperscriptSpan();

                s.setSpan(span1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(color, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                preTextView.setText(s);

                break;
            case 1:
                // Edit mode reads the stored row into child, closes the cursor and database, then
                // lets refreshViews fill the views; the birth_date column holds milliseconds since
                // the epoch.
                ChildrenDatabase hdb = new ChildrenDatabase(this);
                hdb.open();
                Cursor c = hdb.getChild(childId);
                c.moveToFirst();
                Date birthDate = new Date(
                        c.getLong(c
                                .getColumnIndexOrThrow("birth_date")));

                child.name = c.getString(c
                        .getColumnIndexOrThrow("name"));
                child.gender = c.getInt(c
                        .getColumnIndexOrThrow("gender"));
                child.birthDate = birthDate;
                child.phone = c
                        .getString(c
                                .getColumnIndexOrThrow("doc_phone"));
                // The photo column later supplies the activity's photoPath.
                child.photoPath = c
                        .getString(c
                                .getColumnIndexOrThrow("photo"));
                c.close();
                hdb.database.close();
                closeP.setText("Done");

                removeButton.setVisibility(View.VISIBLE);
                preTextView.setText(getResources().getString(
                        R.string.child_detail_subtitle_edit));

                refreshViews();
                break;

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Analytics.startTracking(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Analytics.stopTracking();

        // Hides the soft keyboard through the decor view's window token so it does not stay open
        // once the screen is paused.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Leaving without saving removes a newly chosen photo file, only ever the app's own file
        // (a gallery picture that could not be copied stays). In edit mode the file is kept when
        // it is the photo already stored for the child.
        if (photoPath != null && !photoPath.equals("") && photoPath.equals(prefs.getString("filepath", ""))) {
            switch (mode) {
                case 0:

                    (new File(photoPath)).delete();
                    break;
                case 1:
                    ChildrenDatabase db = new ChildrenDatabase(
                            this);
                    db.open();
                    // This first cursor is closed at once; the following call opens the one
                    // that is read.
                    db.getChild(childId).close();
                    Cursor c = db.getChild(childId);
                    c.moveToFirst();

                    String f = c
                            .getString(c
                                    .getColumnIndexOrThrow("photo"));
                    // The comparison ignores case, so a path differing from the stored photo
                    // column only in letter case counts as the stored photo and is kept.
                    if (!photoPath.equalsIgnoreCase(f))
                        (new File(photoPath)).delete();
                    c.close();
                    db.database.close();
                    break;

                default:
                    break;

            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before the switch and for every request code, so the refreshViews call at the end
        // keeps photoPath and the image chosen here instead of reloading child's stored photo.
        photoChanged = true;
        switch (requestCode) {
            case 100:
                // camera
                if (resultCode == RESULT_OK) {
                    // The file named by createPhotoFileUri is read back from prefs; the "none"
                    // fallback fails the exists check, so the image stays as it was.
                    photoPath = prefs.getString("filepath", "none");
                    if (photoPath != null && (new File(photoPath)).exists()) {
                        Bitmap childBitmap = bitmapLoader.loadOriented(photoPath);
                        ImageView image = (ImageView) findViewById(R.id.child_photo);
                        image.setImageBitmap(childBitmap);
                    }
                } else if (resultCode == RESULT_CANCELED) {

                    // picture taking cancelled: the photo held before stays
                    photoPath = child.photoPath;
                }
                break;
            case 200:
                // gallery

                if (resultCode == RESULT_OK) {
                    // Here the prefs path is only the copy's destination; the file exists once
                    // copyFile succeeds.
                    photoPath = prefs.getString("filepath", "none");
                    Uri imageUri = data.getData();
                    if (imageUri != null) {
                        // The DATA column gives the picture's file path; when the query yields no
                        // cursor or a null value, the URI's own path is used instead.
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        Cursor cursor = managedQuery(imageUri, filePathColumn,
                                null, null, null);
                        String picturePath = null;
                        if (cursor != null) {
                            int columnIndex = cursor
                                    .getColumnIndexOrThrow(filePathColumn[0]);
                            cursor.moveToFirst();
                            picturePath = cursor.getString(columnIndex);
                        }
                        if (picturePath == null)
                            picturePath = imageUri.getPath();

                        // The child gets its own copy (the Import file), so removing the photo or
                        // the child later never deletes the gallery's picture.
                        if (!copyFile(picturePath, photoPath)) {
                            // A failed copy, e.g. when picturePath cannot be opened, leaves
                            // photoPath on the gallery file itself.
                            photoPath = picturePath;
                        }

                    }
                    if (photoPath != null && (new File(photoPath)).exists()) {
                        Bitmap childBitmap = bitmapLoader.loadOriented(photoPath);
                        ImageView image = (ImageView) findViewById(R.id.child_photo);
                        image.setImageBitmap(childBitmap);
                    }
                }

                else if (resultCode == RESULT_CANCELED) {
                    photoPath = child.photoPath;

                }
                break;
            default:
                break;
        }
        // refreshViews rewrites the name, phone, date and gender views from child, so they show
        // whatever child held at this point.
        refreshViews();

    }

    /**
     * Picks a dialog by code: 0 photo source list, 1 birth date picker, 2 the notice saveChild and
     * updateChild show when a required field fails, 3 remove confirmation; other codes do nothing.
     */
    protected final void openDialog(int i)
    {
        AlertDialog.Builder builder;
        switch (i) {
            case 0:
                int items = 0;
                // A child with a stored photo gets the dialog_photo_full items, one without gets
                // dialog_photo; child.photoPath stays null in add mode until readForm runs.
                if (child.photoPath == null
                        || (child.photoPath.equalsIgnoreCase("")))
                    items = R.array.dialog_photo;
                else
                    items = R.array.dialog_photo_full;
                builder = new AlertDialog.Builder(this);
                builder.setTitle("")
                        .setItems(items, new PhotoSourceDialogListener(this));
                builder.show();
                break;

            case 1:
                // The picker opens on the three values from birthDateParts, whose month is
                // zero-based.
                int[] date = birthDateParts();

                DateSelectDialog dialog = new DateSelectDialog(this,
                        dateSetListener, date[0], date[1], date[2]);
                dialog.show();
                break;
            case 2:
                final Dialog dialog1 = new Dialog(this,
                        R.style.CustomDialogThemeNoTitle);
                dialog1.setContentView(R.layout.dialog_child_remove);
                final Button yesButton = (Button) dialog1
                        .findViewById(R.id.dialog_yes);
                final Button noButton = (Button) dialog1
                        .findViewById(R.id.dialog_no);
                LinearLayout titleLayout = (LinearLayout) dialog1
                        .findViewById(R.id.dialog_title_box);
                TextView infoText = (TextView) dialog1
                        .findViewById(R.id.dialog_text);
                TextView titleText = (TextView) dialog1
                        .findViewById(R.id.dialog_title);

                titleText.setText(getResources().getString(
                        R.string.child_dialog_mandatory_title));
                infoText.setText(getResources().getString(
                        R.string.child_dialog_mandatory_text));
                noButton.setText(getResources().getString(
                        R.string.ok));
                // The remove layout is reused as a one-button notice: yes is hidden and no,
                // relabelled OK, just dismisses.
                yesButton.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                noButton.setOnClickListener(new DialogDismissListener(dialog1));
                dialog1.show();

                break;
            case 3:
                final Dialog dialog2 = new Dialog(this,
                        R.style.CustomDialogThemeNoTitle);
                dialog2.setContentView(R.layout.dialog_child_remove);
                final Button yesButton2 = (Button) dialog2
                        .findViewById(R.id.dialog_yes);
                final Button noButton2 = (Button) dialog2
                        .findViewById(R.id.dialog_no);
                TextView titleText2 = (TextView) dialog2
                        .findViewById(R.id.dialog_title);
                TextView infoText2 = (TextView) dialog2
                        .findViewById(R.id.dialog_text);
                LinearLayout layout = (LinearLayout) dialog2
                        .findViewById(R.id.dialog_title_box);

                titleText2
                        .setText(getResources()
                                .getString(R.string.child_detail_remove_dialog_title));
                infoText2.setText(getResources().getString(
                        R.string.child_detail_remove_dialog));
                layout.setVisibility(View.VISIBLE);
                // Only the yes button acts, through DeleteChildListener; no closes the dialog.
                yesButton2.setOnClickListener(new DeleteChildListener(this,dialog2));
                noButton2.setOnClickListener(new DialogCloseListener(dialog2));
                dialog2.show();

                break;

            default:

                break;
        }

    }

    /**
     * Copies child into the views: name and phone always, the birth date as dd/MM/yyyy only when
     * set, and gender only for 0 or 1, so -1 leaves both toggles as they are.
     */
    private void refreshViews()
    {
        EditText nameEditText = (EditText) findViewById(R.id.childName);
        TextView birthTextView = (TextView) findViewById(R.id.childBirth);
        EditText phoneEditText = (EditText) findViewById(R.id.childPhone);
        ImageView photoImageView = (ImageView) findViewById(R.id.child_photo);

        nameEditText.setText(child.name);
        phoneEditText.setText(child.phone);
        if (child.birthDate != null)
            birthTextView.setText((new SimpleDateFormat("dd/MM/yyyy")).format(child.birthDate));

        ToggleButton boyGenderButton = (ToggleButton) findViewById(R.id.button_boy);
        ToggleButton girlGenderButton = (ToggleButton) findViewById(R.id.button_girl);
        // photoPath follows child.photoPath until a camera or gallery result has set photoChanged.
        if (!photoChanged)
            photoPath = child.photoPath;

        switch (child.gender) {
            case 0:
                boyGenderButton.setChecked(true);
                girlGenderButton.setChecked(false);
                break;
            case 1:
                boyGenderButton.setChecked(false);
                girlGenderButton.setChecked(true);
                break;
            default:
                break;
        }
        // The image is reloaded from child only while no new photo has been picked; an empty path
        // shows the gender's default face.
        if (!photoChanged && child.photoPath != null) {

            if (child.photoPath.equalsIgnoreCase("")) {
                photoImageView
                        .setImageResource(defaultFaceResource(
                                child.gender));
            } else {
                try {
                    // photoName becomes everything from the last slash on, e.g.
                    // "/x/Import/123.jpg" gives "/123.jpg"; a path the URI parser rejects, such as
                    // one containing a space, leaves photoName unchanged.
                    URI photoURI = new URI(child.photoPath);
                    String photoName2 = photoURI.getPath();
                    photoName = photoName2.substring(photoName2
                            .lastIndexOf("/"));

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                // A stored path whose file no longer exists falls back to the default face.
                if ((new File(child.photoPath)).exists()) {
                    Bitmap childBitmap = bitmapLoader.loadOriented(child.photoPath);
                    ImageView image = (ImageView) findViewById(R.id.child_photo);
                    image.setImageBitmap(childBitmap);
                } else
                    photoImageView
                            .setImageResource(defaultFaceResource(
                                    child.gender));
            }

        }

    }

    /**
     * Reads the form; a blank name, a missing or unparsed birth date, or a gender other than 0 or
     * 1 shows notice 2 and keeps the screen open, otherwise a new row is inserted, the alarm
     * service started, the new id returned with status 2000 and the screen closed.
     */
    public final void saveChild()
    {
        ChildEntry entry = readForm();
        if (entry.name.equalsIgnoreCase("") || entry.birthDate == null
                || ((entry.gender != 0) && (entry
                .gender != 1))) {
            openDialog(2);
        } else {

            ChildrenDatabase db = new ChildrenDatabase(this);
            db.open();
            ContentValues values = new ContentValues();
            values.put("name", entry.name);
            values.put("gender", entry.gender);
            values.put("birth_date",
                    entry.birthDate.getTime());
            values.put("doc_phone", entry.phone);
            values.put("photo", entry.photoPath);
            // insert returns the id of the new row, which is passed to both the service intent and
            // the result intent.
            long rowId = db.database.insert("children", null,
                    values);
            db.database.close();

            // The service receives notification type 5 starting from 101, plus the new row id, the
            // birth time in milliseconds and the gender.
            Intent intent = new Intent(this, CPAlarmService.class);
            intent.putExtra("serviceNotification", 5);
            intent.putExtra("serviceNotificationStartFrom", 101);
            intent.putExtra("serviceNotificationChildId", rowId);
            intent.putExtra("serviceNotificationChildBirth", entry.birthDate
                    .getTime());
            intent.putExtra("serviceNotificationChildGender", entry.gender);
            startService(intent);

            Intent intent1 = new Intent();
            intent1.putExtra("child_rowId", rowId);
            intent1.putExtra("return-status", 2000);

            setResult(RESULT_OK, intent1);
            // Validation above limits gender to 0 or 1, so only 1 reaches "Female".
            String gender = (entry.gender == 0) ? "Male" : "Female";
            String dobYear = (new SimpleDateFormat("yyyy")).format(entry.birthDate);
            Analytics.trackActionWithParams(
                    "add-child",
                    AnalyticsParam.toMap(
                            new AnalyticsParam("ma.gender", gender),
                            new AnalyticsParam("ma.yob", dobYear),
                            new AnalyticsParam("ma.childadd", "ma.childadd")));
            finish();
        }

    }

    /**
     * Runs the same checks as saveChild; on success it rewrites the row with id childId, restarts
     * the alarm service only when the birth time changed, and returns childId with status 2003 for
     * a changed birth date or 2001 otherwise.
     */
    public final void updateChild()
    {

        ChildEntry entry = readForm();
        if (entry.name.equalsIgnoreCase("") || entry.birthDate == null
                || ((entry.gender != 0) && (entry
                .gender != 1))) {
            openDialog(2);
        } else {
            ChildrenDatabase db = new ChildrenDatabase(this);
            db.open();
            Intent intent = new Intent();
            boolean sendBirth = false;
            Cursor c = db.getChild(childId);
            // getChild has moved the cursor to the child's row.
            long date = c
                    .getLong(c
                            .getColumnIndexOrThrow("birth_date"));
            c.close();
            // Any difference in milliseconds counts as a change, including time of day, since both
            // values are compared as raw epoch times.
            if (date != entry.birthDate.getTime()) {

                sendBirth = true;
            }

            // childId is a long, so the clause holds only digits after "_id = ".
            String whereClause = "_id" + " = " + childId;

            ContentValues values = new ContentValues();
            values.put("name", entry.name);
            values.put("gender", entry.gender);
            values.put("birth_date",
                    entry.birthDate.getTime());
            values.put("doc_phone", entry.phone);
            values.put("photo", entry.photoPath);
            db.database.update("children", values,
                    whereClause, null);

            db.database.close();
            if (sendBirth) {
                Intent intent1 = new Intent(this, CPAlarmService.class);
                intent1.putExtra("serviceNotification", 5);
                intent1.putExtra("serviceNotificationStartFrom", 101);
                intent1.putExtra("serviceNotificationChildId", childId);
                intent1.putExtra("serviceNotificationChildBirth", entry
                        .birthDate.getTime());
                intent1.putExtra("serviceNotificationChildGender",
                        entry.gender);
                startService(intent1);
                intent.putExtra("return-status", 2003);
            } else
                intent.putExtra("return-status", 2001);
            intent.putExtra("child_rowId", childId);
            setResult(RESULT_OK, intent);

            finish();
        }
    }

    /**
     * Streams the file in 8 KiB blocks until read returns -1 at end of file; any IOException,
     * including a missing source file, makes it return false.
     */
    private static boolean copyFile(String from, String to)
    {
        try {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Any gender other than 1, including the -1 used for a new child, gets the boy face.
     */
    private static int defaultFaceResource(int gender)
    {
        int faceRes = R.drawable.cp_newchild_face_default_boy;

        switch (gender) {
            case 0:
                faceRes = R.drawable.cp_newchild_face_default_boy;
                break;
            case 1:
                faceRes = R.drawable.cp_newchild_face_default_girl;
                break;
        }

        return faceRes;
    }

    /**
     * Returns {year, zero-based month, day}: today for mode 0, or the time in milliseconds from
     * Settings.getAge for mode 1, not child.birthDate; any other mode returns null.
     */
    public final int[] birthDateParts()
    {
        int[] date = null;
        switch (mode) {
            case 0:
                Calendar calendar = Calendar.getInstance();
                date = new int[] {
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH) };
                break;
            case 1:
                long birthTime = Settings.getInstance(CPChildDetailActivity.this).getAge();
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(birthTime);
                date = new int[] { calendar1.get(Calendar.YEAR),
                        calendar1.get(Calendar.MONTH),
                        calendar1.get(Calendar.DAY_OF_MONTH) };
                break;

        }

        return date;
    }

    /**
     * Text that does not match dd/MM/yyyy logs the exception and yields null, which saveChild and
     * updateChild treat as a missing birth date.
     */
    private static Date parseDate(String inputString)
    {
        Date outputDate = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            outputDate = dateFormat.parse(inputString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }

    /**
     * Gathers the views into child and returns it; boy wins when both toggles are checked, neither
     * gives -1, each read also recolours the toggles with white on the chosen one, and a blank
     * birth date becomes null.
     */
    final ChildEntry readForm()
    {
        TextView birthday = (TextView) findViewById(R.id.childBirth);
        EditText name = (EditText) findViewById(R.id.childName);
        EditText phone = (EditText) findViewById(R.id.childPhone);

        String string_name = name.getText().toString();
        String string_phone = phone.getText().toString();
        String string_birthday = birthday.getText().toString();

        ToggleButton boyGenderButton = (ToggleButton) findViewById(R.id.button_boy);
        ToggleButton girlGenderButton = (ToggleButton) findViewById(R.id.button_girl);

        int genderValue = -1;
        boolean boyChecked = boyGenderButton.isChecked();
        boolean girlChecked = girlGenderButton.isChecked();

        if (boyChecked) {
            genderValue = 0;

            boyGenderButton.setTextColor(getResources().getColor(R.color.white));
            girlGenderButton.setTextColor(getResources().getColor(R.color.blue_dark_text));

        } else if (girlChecked) {
            genderValue = 1;
            boyGenderButton.setTextColor(getResources().getColor(R.color.blue_dark_text));
            girlGenderButton.setTextColor(getResources().getColor(R.color.white));
        }

        // Stores an empty string rather than null for "no photo", matching the empty-string checks
        // in openDialog and refreshViews.
        String photo = photoPath == null ? "" : photoPath;

        child.gender = genderValue;
        child.name = string_name;
        if (string_birthday.equalsIgnoreCase("")) {
            child.birthDate = null;

        } else {
            child.birthDate = parseDate(string_birthday);
        }
        child.phone = string_phone;
        child.photoPath = photo;
        return child;
    }

}
