/*
 * History menu screen that inflates four entries into the BaseFragment content box, each of which
 * opens a history activity. Only the immunisation entry starts its activity for a result, with
 * request code 10001. An accepted result from it is passed to the host activity through
 * HistoryListener.
 */
package com.jwt.calpol.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpolireland.R;

public final class HistoryFragment extends BaseFragment {
    private HistoryListener listener;

    public HistoryFragment() {
        getClass().getSimpleName().toString();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast failure is swallowed, leaving listener null for a host that does not
            // implement HistoryListener.
            this.listener = (HistoryListener) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup contentBox = (ViewGroup) view.findViewById(R.id.fragment_content_box);
        Analytics.trackScreen("history");
        inflater.inflate(R.layout.fragment_history, contentBox);
        view.findViewById(R.id.history_immunisation).setOnClickListener(new ImmunisationClickListener(this));
        view.findViewById(R.id.history_dosage).setOnClickListener(new DosageClickListener(this));
        view.findViewById(R.id.history_temperature).setOnClickListener(new TemperatureClickListener(this));
        view.findViewById(R.id.history_both).setOnClickListener(new DosageTemperatureClickListener(this));
        view.findViewById(R.id.paracetamol_warning_container);
        return view;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 10001 matches the request code that ImmunisationClickListener uses, and -1 is
            // Activity.RESULT_OK, so only an OK result calls onResultAccepted.
            case 10001:
                if (resultCode == -1) {
                    this.listener.onResultAccepted();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Implemented by the host activity to react when the immunisation history activity returns OK.
     */
    public interface HistoryListener {
        void onResultAccepted();
    }
}
