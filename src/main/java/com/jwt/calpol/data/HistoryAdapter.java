/*
 * Feeds a list of DayHistory days to a list view, one row per day. Each row shows the date string,
 * a today label when the date matches, and the day's entries bound into a CPEventsLinearLayout.
 * The mode field caps how many days are shown, and setMode redraws the list after changing it.
 */
package com.jwt.calpol.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jwt.calpol.views.CPEventsLinearLayout;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class HistoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<DayHistory> items;
    private DateFormat dateFormat;

    /**
     * 0 shows at most one day, 1 at most three, and any other value shows them all.
     */
    private int mode = 0;

    public HistoryAdapter(Context context, ArrayList<DayHistory> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.dateFormat = android.text.format.DateFormat.getDateFormat(this.context);
    }

    @Override
    public final int getCount() {
        // With five days, mode 0 gives 1, mode 1 gives 3 and mode 2 gives 5; with no days every
        // mode gives 0.
        int listSize = this.items.size();
        switch (this.mode) {
            case 0: {
                if (listSize > 1) {
                    listSize = 1;
                }
                break;
            }
            case 1: {
                if (listSize > 3) {
                    listSize = 3;
                }
                break;
            }
            default:
                break;
        }

        return listSize;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Rows are never selectable or clickable.
        return false;
    }

    public final void setMode(int mode) {
        this.mode = mode;
        // Makes the list call getCount again, so the new cap takes effect.
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        DayHistory entry = this.items.get(position);
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run only once per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = this.inflater.inflate(R.layout.history_list_both, null);
            holder = new ViewHolder();
            holder.dateView = (TextViewPlus) convertView.findViewById(R.id.history_list_both_date);
            holder.dayNameView = (TextViewPlus) convertView.findViewById(R.id.history_list_both_day_name);
            holder.rootView = (CPEventsLinearLayout) convertView.findViewById(R.id.history_list_both_root);
            convertView.setTag(holder);
        }

        DayHistory item = this.items.get(position);

        holder.dateView.setText(item.date);
        // Today is formatted with the locale date format built in the constructor; the label
        // appears only if DayHistory.date was made in that same format.
        if (this.dateFormat.format(new Date()).equals(entry.date)) {
            holder.dayNameView.setText(R.string.today);
        } else {
            holder.dayNameView.setText("");
        }

        holder.rootView.bindItems(item.entries);

        return convertView;
    }

    static final class ViewHolder {
        TextView dateView;
        TextView dayNameView;
        CPEventsLinearLayout rootView;
    }
}
