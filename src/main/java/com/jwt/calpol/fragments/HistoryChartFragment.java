/*
 * Shows a child's temperature history chart. It loads the temperature events of the child selected
 * in Settings, newest first, sets a title and a latest-reading subtitle, and hands the cursor to a
 * TemperatureChartView. The cursor stays held for the life of the view.
 */
package com.jwt.calpol.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.views.TemperatureChartView;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

public final class HistoryChartFragment extends Fragment {
    private TemperatureChartView chartView;
    private Cursor cursor = null;
    private RelativeLayout chartRoot;
    private TextViewPlus subtitleView;
    private TextViewPlus titleView;

    public HistoryChartFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View chartView = inflater.inflate(R.layout.history_chart_fragment, container, false);
        this.chartRoot = (RelativeLayout) chartView.findViewById(R.id.chartRoot);
        this.titleView = (TextViewPlus) chartView.findViewById(R.id.history_list_title);
        this.subtitleView = (TextViewPlus) chartView.findViewById(R.id.history_list_subtitle);
        ((LinearLayout) chartView.findViewById(R.id.history_list_textbox)).setVisibility(View.INVISIBLE);
        ((ImageView) chartView.findViewById(R.id.history_close_item)).setOnClickListener(new CloseListener
                (this));
        ChildrenDatabase cdb = new ChildrenDatabase(getActivity());
        cdb.open();
        long id = Settings.getInstance(getActivity()).getId();
        // Selects rows with event_type 1 for the child id from Settings; for child 4 the selection
        // reads "child_id = 4 AND event_type = 1".
        this.cursor = cdb.database.query("event", new String[]{"_id", "child_id", "temperature"
                , "time"}, "child_id = " + id + " AND event_type = 1", null, null, null, "time" +
                " desc");
        // A null or empty cursor gets the same title, with the no-temperature subtitle.
        if (this.cursor != null) {
            if (this.cursor.getCount() > 0) {
                // Rows are newest first: the subtitle shows the latest reading.
                if (this.cursor.moveToFirst()) {
                    this.titleView.setText(getResources().getString(R.string.both_list_temperature));
                    this.subtitleView.setText(Settings.getInstance(getActivity()).formatTemperature(this
                            .cursor.getFloat(this.cursor.getColumnIndexOrThrow("temperature")), true));
                }
            } else {
                this.titleView.setText(getResources().getString(R.string.both_list_temperature));
                this.subtitleView.setText(getResources().getString(R.string.both_list_no_temperature));
            }
        } else {
            this.titleView.setText(getResources().getString(R.string.both_list_temperature));
            this.subtitleView.setText(getResources().getString(R.string.both_list_no_temperature));
        }
        // Starts with amount 1; showChart can be called again with another amount to rebuild the
        // chart from the same cursor.
        showChart(1);
        cdb.database.close();
        return chartView;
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
     * Replaces any chart view already shown with a new one for the given amount, and passes
     * whether the temperature units setting equals 1.
     */
    public final void showChart(int amount) {
        this.chartRoot.removeAllViews();
        this.chartView = new TemperatureChartView(getActivity(), this.cursor, amount, Settings.getInstance
                (getActivity()).getTemperatureUnits() == 1);
        this.chartRoot.addView(this.chartView);
    }
}
