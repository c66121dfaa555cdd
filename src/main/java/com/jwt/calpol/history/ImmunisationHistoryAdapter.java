/*
 * Builds the immunisation history list for the child whose id Settings holds. The constructor
 * gives each entry from DataStore a status from calculateStatus, which checks the entry's stored
 * record and its time window, and keeps only some statuses. getView turns each kept entry into a
 * row showing month and year, period, title and a tick icon chosen by status, reusing row views
 * through ViewHolder.
 */
package com.jwt.calpol.history;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.DataStore;
import com.jwt.calpol.data.ImmunisationEntry;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.fragments.ImmunisationOverviewFragment;
import com.jwt.calpolireland.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class ImmunisationHistoryAdapter extends BaseAdapter {

	private ArrayList<ImmunisationEntry> items;
	private Context context;

	public ImmunisationHistoryAdapter(Context context) {
		this.context = context;
		ArrayList<ImmunisationEntry> immunisations = DataStore.getImmunisationsForUser(this.context);
		// Statuses are computed for every entry first, each lookup opening and closing its own
		// database connection.
		for (int i = 0; i < immunisations.size(); i++) {
			immunisations.get(i).status = calculateStatus(i, immunisations);
		}

		this.items = new ArrayList<ImmunisationEntry>();

		// entries are inserted at the front, so the list runs in reverse order
		for (int i = 0; i < immunisations.size(); i++) {
			switch (immunisations.get(i).status) {

			// Only statuses 1, 2, 5 and 7 are kept; e.g. statuses [1, 3, 5] in source order give
			// items [third entry, first entry].
			case 1:
			case 2: {
				this.items.add(0, immunisations.get(i));
				break;
			}
			case 5:
			case 7: {
				this.items.add(0, immunisations.get(i));
				break;
			}

			default:
			}

		}

	}

	/**
	 * With a stored record, is_completed 2 gives 7, any other non-zero value 1, and 0 gives 2 once
	 * the window has ended or 3 before; with no record, 4 before the window opens, 5 after it
	 * closes, 6 inside it; a null cursor gives -1. The window is found from position i, not from
	 * imuId.
	 */
	private int calculateStatus(int i, ArrayList<ImmunisationEntry> immunisations) {
		long childId = Settings.getInstance(context).getId();
		long imuId = immunisations.get(i).id;
		ChildrenDatabase hdb = new ChildrenDatabase(context);
		hdb.open();

		Cursor cursor = hdb.getImmunisation(childId, imuId);
		// The database is closed before the cursor is read; the cursor is closed once read.
		hdb.database.close();

		int status = -1;
		if (cursor != null) {
			long now = System.currentTimeMillis();
			if (cursor.getCount() > 0) {
				status = cursor.getInt(cursor
						.getColumnIndex("is_completed"));
				if (status == 2) {
					status = 7;
				} else if (status != 0) {
					status = 1;
				} else {
					// check now against date
					if (now > ImmunisationOverviewFragment.getWindowEnd(context, i)) {
						status = 2;
					} else {
						status = 3;
					}
				}
			} else {
				// check if in next window:
				if (now <= ImmunisationOverviewFragment.getWindowStart(context, i))
					status = 4;
				else if (now > ImmunisationOverviewFragment.getWindowEnd(context, i))
					status = 5;
				else
					status = 6;

			}
			cursor.close();
		}
		return status;

	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return 0L;
	}

	public int getCount() {
		return this.items.size();
	}

	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;

		ImmunisationEntry item = items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater
					.from(parent.getContext()).inflate(
							R.layout.history_list_immunisation_item,
							parent, false);

			holder = new ViewHolder();
			holder.dateView = ((TextView) convertView
					.findViewById(R.id.history_list_immunisation_item_date));
			holder.nameView = ((TextView) convertView
					.findViewById(R.id.history_list_immunisation_item_name));
			holder.iconView = ((ImageView) convertView
					.findViewById(R.id.history_list_immunisation_item_icon));
			convertView.setTag(holder);
		}
		else {

			holder = (ViewHolder) convertView.getTag();
		}

		// The row date is the birth time from Settings plus the entry's age in months, shown as
		// month and year only; e.g. age 2 is two calendar months after birth.
		Calendar calendar = Calendar.getInstance();
		long birthTime = Settings.getInstance(context).getAge();
		calendar.setTimeInMillis(birthTime);
		calendar.add(Calendar.MONTH, items.get(position).age);
		long date = calendar.getTimeInMillis();
		String dateText = DateUtils.formatDateTime(context, date,
				DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_NO_MONTH_DAY);

		holder.dateView.setText(dateText
				+ " - " + items.get(position).period);
		holder.nameView.setText(items.get(position).title);

		// 1 and 2 show the plain tick, 5 and 7 the red tick; each case sets visibility again
		// because the row view may be reused from another entry.
		switch (item.status) {

		case 1: {

			holder.iconView.setVisibility(View.VISIBLE);

			holder.iconView
					.setImageResource(R.drawable.cp_product_tick);
			break;
		}

		case 2: {

			holder.iconView.setVisibility(View.VISIBLE);

			holder.iconView
					.setImageResource(R.drawable.cp_product_tick);
			break;

		}

		case 3: {

			holder.iconView.setVisibility(View.VISIBLE);

			holder.iconView
					.setImageResource(R.drawable.cp_product_tick_green);
			break;

		}
		case 4: {

			// no bullet
			holder.iconView.setVisibility(View.INVISIBLE);

			break;

		}
		case 5:
		case 7: {

			holder.iconView.setVisibility(View.VISIBLE);

			holder.iconView
					.setImageResource(R.drawable.cp_product_tick_red);
			break;

		}
		case 6: {

			holder.iconView.setVisibility(View.VISIBLE);

			holder.iconView
					.setImageResource(R.drawable.cp_product_tick_red);
			break;

		}

		}

		return convertView;

	}
}
