/*
 * Drives the dosage diary detail screen for one product and the child selected in Settings. bind
 * wires the view, a new ChildrenDatabase and a fresh Event, and routes all three buttons to one
 * DosageDiaryClickListener. show then starts at state 1, while refresh reloads the newest saved
 * event and resumes at state 4 or 5. setViewState switches the visible containers and the set
 * button's tag, which picks the next dialog. Each dialog gets listeners that edit dosage, eventId
 * and the event table and report through listener, usually running state 1, dose, state 2, time,
 * state 3, reminder, state 5.
 */
package com.jwt.calpol.details;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.jwt.calpol.dialogs.GenericDialogFragment;
import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.Event;
import com.jwt.calpol.data.Product;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.news.Countdown;
import com.jwt.calpol.views.CPButton;
import com.jwt.calpolireland.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class DosageDiaryDetail {
    private View.OnClickListener clickListener = new DosageDiaryClickListener(this);
    View view;
    Product product;
    ChildrenDatabase database;
    CPButton setButton;
    FragmentManager fragmentManager;
    /**
     * The Event being edited: id holds the child id from Settings and childId holds the product
     * id, and they are written to the child_id and drug_id columns in that order.
     */
    Event dosage;
    /**
     * Row id of the event being edited, set by refresh or by the insert after a time is chosen;
     * the reminder update writes to this row.
     */
    long eventId;
    /**
     * May stay null; each caller in these listeners checks it before calling onSaved or
     * onDismissed.
     */
    DetailListener listener = null;
    Context context;
    private Countdown countdown;
    private CPButton editTimerButton;
    private CPButton endDosingButton;

    /**
     * Starts a new entry at state 1, where the set button offers the dose list.
     */
    public final void show(View view, Product selectedProduct, FragmentManager manager) {
        bind(view, selectedProduct, manager);

        setViewState(1);
    }

    public final void refresh(View view, Product selectedProduct, FragmentManager manager) {
        bind(view, selectedProduct, manager);
        database.open();
        // Fetches only the newest event of type 0 for this child and product (time descending,
        // limit 1); if none matches, dosage keeps what bind gave it.
        Cursor cursor = database.database.query("event",
                new String[]{"_id", "child_id", "drug_id", "title", "subtitle", "dosage_amount", "time",
                        "dosage_reminder_time_start", "dosage_reminder_time_end", "currently_dosed"},
                "child_id = " + dosage.id + " AND drug_id = " + dosage.childId + " AND event_type = 0",
                null, null, null, "time desc", "1");
        if (cursor.moveToFirst()) {
            dosage.currentlyDosed = cursor.getString(cursor.getColumnIndex("currently_dosed"));
            dosage.dosageAmount = cursor.getFloat(cursor.getColumnIndex("dosage_amount"));
            dosage.time = new Date(cursor.getLong(cursor.getColumnIndex("time")));
            dosage.reminderStart = new Date(cursor.getLong(cursor.getColumnIndex("dosage_reminder_time_start")));
            dosage.reminderEnd = new Date(cursor.getLong(cursor.getColumnIndex("dosage_reminder_time_end")));
            eventId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        }
        cursor.close();
        database.database.close();
        // A stored reminder start of 0 gives state 4, which shows the time and amount without a
        // countdown; any nonzero start gives state 5 and restarts the countdown toward the stored
        // end time.
        if (dosage.reminderStart != null) {
            if (dosage.reminderStart.getTime() != 0) {
                setViewState(5);
                showCountdown();
                showTime();
                showVolume();
            } else {
                setViewState(4);
                showTime();
                showVolume();
            }
        }
    }

    private void bind(View view, Product selectedProduct, FragmentManager manager) {
        this.view = view;
        product = selectedProduct;
        fragmentManager = manager;
        context = this.view.getContext();
        // Each bind makes a new database helper and a new Event, so the state from an earlier bind
        // is dropped.
        database = new ChildrenDatabase(this.view.getContext());
        dosage = new Event();
        dosage.id = Settings.getInstance(this.view.getContext()).getId();
        dosage.title = product.title;
        dosage.subtitle = product.subtitle;
        dosage.childId = product.id;

        TextView txtDetailProduct = (TextView) this.view.findViewById(R.id.dosage_diary_detail_product);
        String productName = product.title + "\n" + " " + product.subtitle;
        txtDetailProduct.setText(productName);
        txtDetailProduct.setLineSpacing(1.1f, 0.9f);

        TextView txtAdvice = (TextView) this.view.findViewById(R.id.dosage_diary_detail_advise);
        txtAdvice.setText(this.view.getResources().getString(R.string.dosage_diary_detail_advise_roi));

        setButton = (CPButton) this.view.findViewById(R.id.dosage_diary_detail_setbutton);
        editTimerButton = (CPButton) this.view.findViewById(R.id.dosage_diary_detail_edittimerbutton);
        endDosingButton = (CPButton) this.view.findViewById(R.id.dosage_diary_detail_enddosingbutton);
        // All three buttons share one listener, which tells them apart by view id.
        setButton.setOnClickListener(clickListener);
        editTimerButton.setOnClickListener(clickListener);
        endDosingButton.setOnClickListener(clickListener);

        countdown = (Countdown) this.view.findViewById(R.id.dosage_diary_detail_countdown);
    }

    final void showVolume() {
        TextView txtVolume = (TextView) this.view.findViewById(R.id.dosage_diary_detail_volume_text);
        // The amount prints as a float followed by the unit string, so 2.5 shows as "2.5" plus the
        // unit.
        txtVolume.setText(String.valueOf(dosage.dosageAmount) + context.getResources().getString(R.string.dosage_unit));
    }

    final void showTime() {
        TextView txtTime = (TextView) view.findViewById(R.id.dosage_diary_detail_time_text);
        Calendar calendar = Calendar.getInstance();
        // Needs dosage.time to be set; the hour is not padded but the minutes are, so 9:05 shows
        // as "9 : 05".
        calendar.setTimeInMillis(dosage.time.getTime());
        String hours = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        String minutes = String.format("%02d", calendar.get(Calendar.MINUTE));
        txtTime.setText(hours + " : " + minutes);
    }

    final void showCountdown() {
        // Needs dosage.reminderEnd to be set; the countdown runs toward that time.
        countdown.startCountdown(dosage.reminderEnd.getTime());
    }

    void setViewState(int state) {
        View container = this.view.findViewById(R.id.dosage_diary_detail_data_container);
        View timerContainer = this.view.findViewById(R.id.dosage_diary_detail_timer_container);
        View timeRight = this.view.findViewById(R.id.dosage_diary_detail_time_right);
        View oneButtonContainer = this.view.findViewById(R.id.dosage_diary_detail_one_button_container);
        View twoButtonsContainer = this.view.findViewById(R.id.dosage_diary_detail_two_buttons_container);
        View remiderQuestion = this.view.findViewById(R.id.dosage_diary_detail_remider_question);

        // States 4 and 5 hide the single-button container and leave the set button's tag as it
        // was; numbers other than 1 to 5 change nothing.
        switch (state) {
            case 1:
                oneButtonContainer.setVisibility(View.VISIBLE);
                twoButtonsContainer.setVisibility(View.GONE);
                // The tag set here selects the dialog that DosageDiaryClickListener opens on the
                // next click.
                setButton.setText(R.string.dosage_diary_detail_setbutton0);
                setButton.setTag("dosage");
                container.setVisibility(View.GONE);
                remiderQuestion.setVisibility(View.GONE);
                break;
            case 2:
                oneButtonContainer.setVisibility(View.VISIBLE);
                twoButtonsContainer.setVisibility(View.GONE);
                setButton.setText(context.getResources().getString(R.string.dosage_diary_detail_setbutton1));
                setButton.setTag("time");
                container.setVisibility(View.VISIBLE);
                timerContainer.setVisibility(View.GONE);
                timeRight.setVisibility(View.INVISIBLE);
                remiderQuestion.setVisibility(View.GONE);
                break;
            case 3:
                oneButtonContainer.setVisibility(View.VISIBLE);
                twoButtonsContainer.setVisibility(View.GONE);
                setButton.setText(context.getResources().getString(R.string.dosage_diary_detail_setbutton2));
                setButton.setTag("reminder");
                container.setVisibility(View.VISIBLE);
                timerContainer.setVisibility(View.GONE);
                timeRight.setVisibility(View.VISIBLE);
                remiderQuestion.setVisibility(View.VISIBLE);
                break;
            case 4: //the info about a dose taken already from a past session
                oneButtonContainer.setVisibility(View.GONE);
                twoButtonsContainer.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                timerContainer.setVisibility(View.GONE);
                timeRight.setVisibility(View.VISIBLE);
                remiderQuestion.setVisibility(View.GONE);
                break;
            case 5: //the info about a dose taken already from a past session WITH COUNTDOWN
                oneButtonContainer.setVisibility(View.GONE);
                twoButtonsContainer.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                timerContainer.setVisibility(View.VISIBLE);
                timeRight.setVisibility(View.VISIBLE);
                remiderQuestion.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The intent codes used with this method are 101 for the dose list, 102 for time, 103 for
     * reminder length, 201 for information with a Close label and 202 for Yes/No. Every dialog
     * gets fresh listeners bound to this object and the same fragment tag.
     */
    public final void showChoiceDialog(FragmentManager fragmentManager, int intentAction, ArrayList<String> item, String message, int position) {
        GenericDialogFragment dialog = GenericDialogFragment.newInstance(intentAction, item, message, position);
        dialog.setPickerListener(new DosageDialogValueListener(this));
        dialog.setChoiceListener(new DosageDialogActionListener(this));
        dialog.show(fragmentManager, "showHiTempDialog");
    }

    public final void setListener(DetailListener listener) {
        this.listener = listener;
    }


    /**
     * onSaved follows the event insert after a time is chosen and the end-dosing Yes; onDismissed
     * is called only on that Yes, just before onSaved.
     */
    public interface DetailListener {

        void onSaved();

        void onDismissed();
    }

}
