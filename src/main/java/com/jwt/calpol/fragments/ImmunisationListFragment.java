/*
 * Lists the immunisation history in a ListView backed by ImmunisationHistoryAdapter, showing a
 * hint view in place of the list when the adapter is empty.
 */
package com.jwt.calpol.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.history.ImmunisationHistoryAdapter;
import com.jwt.calpolireland.R;

public final class ImmunisationListFragment extends Fragment {
    private ListView listView;

    public ImmunisationListFragment() {
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Works only after onCreateView has set listView; before that the field is null.
     */
    public final ListAdapter getListAdapter() {
        return this.listView.getAdapter();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_list_immunisation_fragment, container, false);
        // Logs the same screen name as the history menu.
        Analytics.trackScreen("history");
        this.listView = (ListView) view.findViewById(R.id.fragment_history_list_immunisation_listview);
        ListAdapter adapter = new ImmunisationHistoryAdapter(getActivity());
        View hintBox = view.findViewById(R.id.fragment_history_list_immunisation_emptyview);
        this.listView.setAdapter(adapter);
        // The list shows the hint box while the adapter has no items and hides it otherwise.
        this.listView.setEmptyView(hintBox);
        return view;
    }
}
