/*
 * Shows the dosage history chart for one drug of the child selected in Settings, with the drug id
 * passed in the "item-position" argument. It queries that drug's dose events newest first, titles
 * the screen from the newest row, and draws a DosageChartView over the day count that the hosting
 * CPHistoryDosageActivity supplies. onCreateView reads the arguments bundle, so the fragment must
 * be created through newInstance or have its arguments set.
 */
package com.jwt.calpol.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jwt.calpol.activity.CPHistoryDosageActivity;
import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.views.DosageChartView;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

public final class HistoryDosageFragment extends Fragment {
    private DosageChartView chartView;
    private Cursor cursor = null;
    private RelativeLayout chartRoot;
    private TextViewPlus subtitleView;
    private TextViewPlus titleView;

    public HistoryDosageFragment() {
    }

    /**
     * Sets the bundle as fragment arguments, so the framework restores it when it re-creates the
     * fragment.
     */
    public static HistoryDosageFragment newInstance(Bundle parms) {
        HistoryDosageFragment f = new HistoryDosageFragment();
        f.setArguments(parms);
        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View historyView = inflater.inflate(R.layout.history_chart_fragment, container, false);
        Analytics.trackScreen("s.history_dosage_chart");
        this.chartRoot = (RelativeLayout) historyView.findViewById(R.id.chartRoot);
        this.titleView = (TextViewPlus) historyView.findViewById(R.id.history_list_title);
        this.subtitleView = (TextViewPlus) historyView.findViewById(R.id.history_list_subtitle);
        ((TextViewPlus) historyView.findViewById(R.id.history_list_text))
                .setText(getResources().getString(R.string.history_dosage));
        ((ImageView) historyView.findViewById(R.id.history_close_item)).setOnClickListener(new BackListener
                (this));
        Bundle args = getArguments();
        // A missing key gives 0.
        long position = args.getLong("item-position");
        ChildrenDatabase cdb = new ChildrenDatabase(getActivity());
        cdb.open();
        long id = Settings.getInstance(getActivity()).getId();
        // Filters on event_type 0 and the given drug_id; for child 4 and drug 2 the selection
        // reads "child_id = 4 AND drug_id = 2 AND event_type = 0".
        this.cursor = cdb.database.query("event", new String[]{"_id", "child_id", "drug_id",
                "title", "subtitle", "dosage_amount", "time", "dosage_reminder_time_start", "dosage_reminder_time_end"
                , "currently_dosed"}, "child_id = " + id + " AND drug_id = " + position + " " +
                "AND event_type = 0", null, null, null, "time" + " desc");
        if (this.cursor != null) {
            // On an empty cursor moveToFirst returns false, and the title and subtitle keep their
            // layout values.
            this.cursor.moveToFirst();
            if (this.cursor.getCount() > 0) {
                // The title appends the drug id to the list title text. The subtitle joins the
                // newest row's title and subtitle with no separator.
                this.titleView.setText(getResources().getString(R.string.dosage_list_title) + " " + this.cursor
                        .getLong(this.cursor.getColumnIndexOrThrow("drug_id")));
                this.subtitleView.setText(this.cursor.getString(this.cursor.getColumnIndexOrThrow("title")) + this.cursor
                        .getString(this.cursor.getColumnIndexOrThrow("subtitle")));
            }
        }
        // The host must be a CPHistoryDosageActivity, or this cast throws.
        showChart(((CPHistoryDosageActivity) getActivity()).getDosageDays());
        cdb.database.close();
        return historyView;
    }

    @Override
    public final void onDestroyView() {
        // The chart reads the cursor only while this view lives.
        if (this.cursor != null) {
            this.cursor.close();
        }
        super.onDestroyView();
    }

    /**
     * Rebuilds the chart for the given number of days, replacing the chart view already shown.
     */
    public final void showChart(int amount) {
        this.chartRoot.removeAllViews();
        Settings.getInstance(getActivity()).getTemperatureUnits();
        this.chartView = new DosageChartView(getActivity(), this.cursor, amount);
        this.chartRoot.addView(this.chartView);
    }
}
