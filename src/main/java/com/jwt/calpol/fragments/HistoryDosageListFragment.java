package com.jwt.calpol.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jwt.calpol.activity.CPHistoryDosageActivity;
import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

/**
 * The Class HistoryFragment.
 */
public final class HistoryDosageListFragment extends Fragment
{
    
    /** The adapter. */
    private HistoryAdapter adapter;
    
    /** The cursor. */
    private Cursor cursor = null;
    
    /** The list view. */
    private ListView listView;
    
    /** The listener. */
    OnDosageSelectedListener listener;

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public final void onAttach(final Activity activity)
    {
        // The cast below fails quietly when the host activity does not implement
        // OnDosageSelectedListener, leaving listener null; clicks then reach a null listener.
        super.onAttach(activity);
        
        try
        {
            // Runs in onAttach, before onCreateView, so listener is settled before any row can be
            // tapped.
            listener = (OnDosageSelectedListener) activity;
        }
        catch (ClassCastException ex)
        {
            // The host activity does not listen for dosage selections.
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState)
    {
        // inflate the view and add the list header
        final View v = inflater.inflate(R.layout.history_list_fragment, container, false);
        listView = (ListView) v.findViewById(R.id.listView1);
        // Tracked every time the view is created, rebuilt views included.
        Analytics.trackScreen("history");
        
        // The header is inflated with a null parent, so its own layout params are not applied from
        // a container; it must be added before setAdapter so the list shows it.
        LinearLayout layout = (LinearLayout)((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hitsory_list_header,null,false);
        // The header takes list position 0, so the first cursor row is list position 1. bindView
        // numbers rows from the cursor position, not the list position.
        listView.addHeaderView(layout);

        // The host activity must be a CPHistoryDosageActivity, otherwise this cast throws
        // ClassCastException while the view is created.
        loadHistory(((CPHistoryDosageActivity) getActivity()).getDosageDays());
        return v;
    }
    


    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public final void onResume()
    {
        super.onResume();
    }
    
    @Override
    public final void onDestroy()
    {
        // The adapter's cursor is closed when the history screen goes.
        if (cursor != null)
        {
            // Closed in onDestroy, not onDestroyView, so the cursor stays open while a kept
            // fragment has no view.
            cursor.close();
        }
        super.onDestroy();
    }
    
    /**
     * Load history.
     * 
     * @param dosageDays
     *            the dosage days
     */
    public final void loadHistory(final int dosageDays)
    {
        // A new helper is opened on every load.
        final ChildrenDatabase dbCH = new ChildrenDatabase(getActivity());
        dbCH.open();
        // With no child selected this is -1, as SelectClickListener's check shows. "Now" is fixed
        // when the query text is built. A dosageDays of 2 gives 172,800,000 ms.
        final long childId = Settings.getInstance(getActivity()).getId();
        // Rows are grouped by drug_id, so each drug appears once, and only events of type 0 for
        // the current child whose time lies within dosageDays days of now are kept. Example:
        // dosageDays 2 gives a window of 48 hours.
        cursor = dbCH.database.query("event", new String[]
        {
                "_id", "child_id", "drug_id", "title", "subtitle", "dosage_amount", "time",
                "dosage_reminder_time_start", "dosage_reminder_time_end", "currently_dosed"
        }, "child_id = " + childId + " AND event_type = 0 AND ("
                + System.currentTimeMillis() + " - time) < "
                + android.support.v4.a.Utils.hmsToTimestamp(dosageDays*24, 0L, 0L), null, "drug_id", null,
                "time desc");
        
        // The first load creates the adapter; later loads hand the new cursor to the existing
        // adapter instead of replacing it, and a rebuilt list view gets that adapter too.
        if (adapter == null)
        {
            adapter = new HistoryAdapter(getActivity(), cursor);
            listView.setAdapter(adapter);
            // Called after setAdapter, so the new list draws the first cursor.
            adapter.notifyDataSetChanged();
        }
        else
        {
            // The builder text is built but never used.
            StringBuilder builder = new StringBuilder();
            builder.append("new Cursor size: ");
            builder.append(cursor.getCount());
            // changeCursor closes the previous cursor, so the field's old cursor needs no close of
            // its own.
            adapter.changeCursor(cursor);
            if (listView.getAdapter() == null)
            {
                listView.setAdapter(adapter);
            }
        }
        // The database is closed while the cursor is still held by the adapter.
        dbCH.database.close();
        
    }
    
    /**
     * Listener notified when a dosage entry of the history is selected.
     */
    public interface OnDosageSelectedListener
    {
        
        /**
         * On dosage selected.
         * 
         * @param args
         *            the args
         */
        void onDosageSelected(Bundle args);
    }
    
    /**
     * The Class HistoryAdapter.
     */
    public final class HistoryAdapter extends android.support.v4.widget.CursorAdapter
    {
        
        /** The fragment owning this adapter. */
        final HistoryDosageListFragment fragment = HistoryDosageListFragment.this;
        
        /** The inflater. */
        private LayoutInflater inflater;
        
        /**
         * Instantiates a new history adapter.
         * 
         * @param context
         *            the context
         * @param c
         *            the c
         */
        public HistoryAdapter(final Context context, final Cursor c)
        {
            super(context, c);
            // Inflates with the context passed in, the fragment's activity.
            inflater = LayoutInflater.from(context);
        }

        /**
         * Rows report disabled so the list does not handle selection itself; taps are handled by
         * the click listener set on each row view.
         */
        @Override
        public boolean isEnabled(int position)
        {
            return false;
        }

        /**
         * Binds the data of the cursor's current row to a list item.
         */
        @Override
        public void bindView(final View view, final Context context, final Cursor cursor)
        {
            // bind data to each list item
            int position = cursor.getPosition();
            // Each row shows a numbered title, for example "<title> 3" for cursor position 2,
            // since positions start at 0.
            final TextViewPlus title = (TextViewPlus) view.findViewById(R.id.history_list_title);
            final TextViewPlus subtitle = (TextViewPlus) view
                    .findViewById(R.id.history_list_subtitle);
            final TextViewPlus text = (TextViewPlus) view.findViewById(R.id.history_list_text);
            final ImageView image = (ImageView) view.findViewById(R.id.history_close_item);
            // Hidden on every bind, because newView rows are reused for other cursor rows.
            image.setVisibility(View.INVISIBLE);
            StringBuilder builderTitle = new StringBuilder();
            // getResources belongs to the outer fragment. It throws IllegalStateException if the
            // fragment is detached while rows still bind.
            builderTitle.append(getResources().getString(R.string.dosage_list_title));
            builderTitle.append(" ");
            builderTitle.append(position + 1);
           

            title.setText(builderTitle.toString());
            
            StringBuilder builderSub = new StringBuilder();
            // Title and subtitle are joined with no separator between them.
            builderSub.append(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            // A NULL column gives a null String, which StringBuilder appends as the text "null".
            builderSub.append(cursor.getString(cursor.getColumnIndexOrThrow("subtitle")));
            
            subtitle.setText(builderSub.toString());
            // Every row shows the same link text. Only the click listener tells the rows apart.
            text.setText(getResources().getString(R.string.dosage_list_seeall));

            // A new listener is set on every bind, so a recycled view always carries the position
            // of the row it currently shows.
            view.setOnClickListener(new HistoryItemClickListener(this,position));
        }
        
        
        /**
         * Creates a new list item view.
         */
        @Override
        public View newView(final Context context, final Cursor cursor, final ViewGroup parent)
        {
            // setup view
            return inflater.inflate(R.layout.history_list_item, parent, false);
        }
        
    }
}
