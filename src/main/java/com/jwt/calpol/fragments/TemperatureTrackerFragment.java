/*
 * Records a temperature for the child whose id is held in Settings. On creation it reads that
 * child's first temperature event row as the previous reading and shows it. A value picked in
 * TemperatureDialogFragment reaches this fragment through TemperaturePickListener; entering or
 * confirming it saves an event row and opens a follow-up dialog. Temperatures are held in Celsius
 * and shown in Fahrenheit when the units setting is 0. -1 means no reading in both lastTemperature
 * and currentTemperature, and the static dialogShown flag blocks a second save until a new value
 * is picked.
 */
package com.jwt.calpol.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.TemperatureReading;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.dialogs.TemperatureDialogFragment;
import com.jwt.calpol.views.CPTemperatureButton;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

import java.util.Date;

public final class TemperatureTrackerFragment extends BaseFragment implements CPTemperatureButton.TemperatureButtonListener
{
    public static interface OnSaveListener
    {
        /**
         * Called when data is saved
         */
        void onSaved();
    }

    /**
     * These package-private fields are read and written directly by TemperaturePickListener and
     * HistoryClickListener.
     */
    CPTemperatureButton temperatureButton;
    ImageView changeIndicator;
    Context context;
    private ChildrenDatabase database;
    private long lastTemperatureTime;
    private Button historyButton;
    private TextViewPlus previousDateText;
    private TextViewPlus previousValueText;
    /**
     * In Celsius; TemperaturePickListener compares new readings against index 1.
     */
    static final float[] thresholds = new float[] { 37.5f, 37.5f };
    /**
     * Set only from the database in readDataFromDb; -1 until a stored reading is found.
     */
    float lastTemperature = -1;
    float currentTemperature = -1;
    private TemperatureReading reading = new TemperatureReading();

    private OnSaveListener saveListener = null;
    /**
     * Static, so it outlives this instance. saveAndShowDialog sets it and TemperaturePickListener
     * clears it when a new value is picked.
     */
    public static boolean dialogShown = false;

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Analytics.trackScreen("temperature_tracker");
        // Taken from the container and used for every Settings lookup and database access here and
        // in the listeners.
        this.context = container.getContext();
        this.database = new ChildrenDatabase(context);
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // The layouts are inflated into the content and bottom boxes of the view built by
        // BaseFragment.
        inflater.inflate(R.layout.fragment_temperature, (ViewGroup) rootView.findViewById(R.id.fragment_content_box));
        inflater.inflate(R.layout.fragment_temperature_bottom, (ViewGroup) rootView.findViewById(R.id.fragment_bottom_box));

        // Add view to container
        ViewGroup temperatureButtonContainer = (ViewGroup) rootView.findViewById(R.id.temperature_button_container);
        this.temperatureButton = new CPTemperatureButton(rootView.getContext());
        this.temperatureButton.setButtonListener(this);
        temperatureButtonContainer.addView(this.temperatureButton);

        this.previousValueText = (TextViewPlus) rootView.findViewById(R.id.temperature_tracker_previous_temperature_value_text);
        this.previousDateText = (TextViewPlus) rootView.findViewById(R.id.temperature_tracker_previous_temperature_date_text);
        this.changeIndicator = (ImageView) rootView.findViewById(R.id.temperature_tracker_change);

        // The button starts in the stored units.
        this.temperatureButton.setUnits(Settings.getInstance(this.context).getTemperatureUnits());

        TextViewPlus roiText = (TextViewPlus) rootView.findViewById(R.id.textViewPlus7);
        roiText.setText(R.string.temperature_text_roi);

        this.historyButton = (Button) rootView.findViewById(R.id.cPButton1);
        this.historyButton.setOnClickListener(new HistoryClickListener(this));

        // The read must come before updatePreviousDisplay, which depends on lastTemperature.
        readDataFromDb();
        updatePreviousDisplay();
        rootView.findViewById(R.id.paracetamol_warning_container);

        return rootView;
    }

    private void readDataFromDb()
    {
        this.database.open();
        Cursor c = this.database.getTemperatureEvents(Settings.getInstance(this.context).getId());
        // The first row is taken as the latest reading, as in saveTemperature; with no rows,
        // lastTemperature stays -1.
        if (c.moveToFirst())
        {
            this.lastTemperature = c.getFloat(c.getColumnIndex("temperature"));
            this.lastTemperatureTime = c.getLong(c.getColumnIndex("time"));
        }
        c.close();
        this.database.database.close();
    }

    private void updatePreviousDisplay()
    {
        if (this.lastTemperature == -1.0f)
        {
            this.previousDateText.setText(R.string.temperature_notemperature);
            this.previousValueText.setText("");
        }
        else
        {
            // The label is built from elements 2, 1, 3, 4 and 5 of the array from
            // Utils.getDateArray.
            String[] datearray = android.support.v4.a.Utils.getDateArray(this.lastTemperatureTime);
            this.previousDateText.setText("Taken at " + datearray[2] + ":" + datearray[1] + " on " + datearray[3] + "/" + datearray[4] + "/" + datearray[5]);

            switch (Settings.getInstance(this.context).getTemperatureUnits())
            {
                // Units 0 shows a converted Fahrenheit value; the stored value stays in Celsius.
                case 0:
                    this.previousValueText.setText(String.valueOf(android.support.v4.a.Utils.celsiusToFahrenheit(this.lastTemperature, 1)));
                    break;
                case 1:
                    this.previousValueText.setText(String.valueOf(this.lastTemperature));
            }
        }
    }

    @Override
    public final void onUnitSwitched(int newId)
    {
        switch (newId)
        {
            // The left button opens the dialog in state 0 and leaves the units unchanged.
            case R.id.switchbutton_left:
                showHiTempDialog(getFragmentManager(), 0);
                break;
            case R.id.switchbutton_right:
                // A unit change redraws both the previous and the current value, and shows "-"
                // when nothing has been entered.
                Settings.getInstance(this.context).setTemperatureUnits(0);
                updatePreviousDisplay();
                if (this.currentTemperature != -1.0f)
                {
                    this.temperatureButton.setValueText(String.valueOf(android.support.v4.a.Utils.celsiusToFahrenheit(this.currentTemperature, 1)));
                }
                else
                {
                    this.temperatureButton.setValueText("-");
                }
                break;
            case R.id.switchbutton_middle:
                Settings.getInstance(this.context).setTemperatureUnits(1);
                updatePreviousDisplay();
                if (this.currentTemperature != -1.0f)
                {
                    this.temperatureButton.setValueText(String.valueOf(this.currentTemperature));
                }
                else
                {
                    this.temperatureButton.setValueText("-");
                }
                break;
        }
    }

    @Override
    public final boolean onTemperatureEntered()
    {
        // Entering and confirming take the same path.
        saveAndShowDialog();
        return false;
    }

    @Override
    public final boolean onTemperatureConfirmed()
    {
        saveAndShowDialog();
        return false;
    }

    private void saveAndShowDialog()
    {
        // Does nothing when no value has been entered or a dialog has already been shown since the
        // last pick, so repeated taps do not insert duplicate rows.
        if ((this.currentTemperature != -1.0f) && (!dialogShown))
        {
            saveTemperature();
            dialogShown = true;
            // The state 2 dialog opens after the save, and the save listener is told only after
            // the row is written.
            showHiTempDialog(getFragmentManager(), 2);

            if (saveListener != null)
            {
                saveListener.onSaved();
            }
        }
    }

    void showHiTempDialog(FragmentManager fm, int state)
    {
        TemperatureDialogFragment f = TemperatureDialogFragment.newInstance(state);

        // Each dialog gets a new TemperaturePickListener, so any value picked in it comes back to
        // this fragment.
        f.setValueListener(new TemperaturePickListener(this));
        f.show(fm, "showHiTempDialog");
    }

    void saveTemperature()
    {
        // One timestamp is used for both the age check and the stored time.
        long timestamp = System.currentTimeMillis();

        Date timestampDate = new Date();
        timestampDate.setTime(timestamp);

        this.reading.childId = Settings.getInstance(this.context).getId();
        this.reading.amount = this.currentTemperature;
        this.reading.date = timestampDate;
        this.database.open();

        Cursor c = this.database.getTemperatureEvents(this.reading.childId);
        if (c.moveToFirst())
        {
            // Example: newest row at 10000 ms and now at 130000 ms gives a diff of 120000, within
            // 180000 (3 × 60 × 1000), so that row is deleted by its _id before the insert.
            long lastTime = c.getLong(c.getColumnIndex("time"));
            long diff = timestamp - lastTime;
            // replace the newest reading if it was taken within the last 3 minutes
            if (diff <= 180000L)
            {
                long rowId = c.getLong(c.getColumnIndex("_id"));
                this.database.database.delete("event", "_id = " + rowId, null);
            }
        }
        ContentValues values = new ContentValues();
        values.put("child_id", Long.valueOf(this.reading.childId));
        values.put("temperature", Float.valueOf(this.reading.amount));
        values.put("time", Long.valueOf(this.reading.date.getTime()));
        // Rows are written with event_type 1.
        values.put("event_type", Integer.valueOf(1));
        this.database.database.insert("event", null, values);
        // lastTemperature is not changed here; the previous-reading display only changes when
        // readDataFromDb runs again from onCreateView.
        c.close();
        this.database.database.close();
    }

    public final void setSaveListener(OnSaveListener listener)
    {
        this.saveListener = listener;
    }
}
