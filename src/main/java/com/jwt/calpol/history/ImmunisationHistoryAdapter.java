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
import com.jwt.calpol.fragments.DosageOverviewFragment;
import com.jwt.calpolireland.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Builds the list once in the constructor, so status values are computed against the clock at
 * construction and do not refresh while the adapter lives.
 */
public final class ImmunisationHistoryAdapter extends BaseAdapter {

	private ArrayList<ImmunisationEntry> items;
	private Context context;

	public ImmunisationHistoryAdapter(Context paramContext) {
		String str = getClass().getSimpleName();
		this.context = paramContext;
		ArrayList<ImmunisationEntry> localArrayList = DataStore.getImmunisationsForUser(this.context);
		// Status depends on the entry's index i, which is passed to the window lookups, so it must
		// be computed on the list in DataStore order, before any reordering.
		for (int i = 0; i < localArrayList.size(); i++) {
			((ImmunisationEntry) localArrayList.get(i)).status = calculateStatus(i, localArrayList);
		}

		this.items = new ArrayList<ImmunisationEntry>();

		// entries are inserted at the front, so the list runs in reverse order
		for (int m = 0; m < localArrayList.size(); m++) {
			// Only statuses 1, 2, 5 and 7 are kept in the history list; 3, 4, 6 and -1 (no cursor)
			// are dropped.
			switch (((ImmunisationEntry) localArrayList.get(m)).status) {

			case 1:
			case 2: {
				this.items.add(0, localArrayList.get(m));
				break;
			}
			case 5:
			case 7: {
				this.items.add(0, localArrayList.get(m));
				break;
			}

			default:
			}

		}

	}

	/**
	 * Maps the database row to a display status: 7 when is_completed is 2, 1 for any other
	 * non-zero value, 2 or 3 when the stored value is 0 and the window end has or has not passed,
	 * and 4, 5 or 6 when no row exists (before, after or inside the window). Returns -1 if the
	 * cursor is null.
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
				// Reads the current row without moving to the first one.
				status = cursor.getInt(cursor
						.getColumnIndex("is_completed"));
				if (status == 2) {
					status = 7;
				} else if (status != 0) {
					status = 1;
				} else {
					// check now against date
					if (now > DosageOverviewFragment.getWindowEnd(context, i)) {
						status = 2;
					} else {
						status = 3;
					}
				}
			} else {
				// check if in next window:
				if (now <= DosageOverviewFragment.getWindowStart(context, i))
					status = 4;
				else if (now > DosageOverviewFragment.getWindowEnd(context, i))
					status = 5;
				else
					status = 6;

			}
			cursor.close();
		}
		return status;

	}

	/**
	 * Returns items in reversed order, so position 0 is the last qualifying entry from DataStore.
	 */
	public Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int paramInt) {
		return 0L;
	}

	public int getCount() {
		return this.items.size();
	}

	public View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		ViewHolder localViewHolder;
		String localSimpleDateFormat;

		ImmunisationEntry item = items.get(paramInt);
		if (paramView == null) {
			paramView = LayoutInflater
					.from(paramViewGroup.getContext()).inflate(
							R.layout.history_list_immunisation_item,
							paramViewGroup, false);

			localViewHolder = new ViewHolder();
			localViewHolder.dateView = ((TextView) paramView
					.findViewById(R.id.history_list_immunisation_item_date));
			localViewHolder.nameView = ((TextView) paramView
					.findViewById(R.id.history_list_immunisation_item_name));
			localViewHolder.iconView = ((ImageView) paramView
					.findViewById(R.id.history_list_immunisation_item_icon));
			paramView.setTag(localViewHolder);
		}
		else {

			localViewHolder = (ViewHolder) paramView.getTag();
		}

		Calendar calendar = Calendar.getInstance();
		// The value from getAge is used as the birth time in milliseconds; the due date is that
		// time plus ageInMonths calendar months, e.g. 15 January plus 4 months gives 15 May.
		long lastTime = Settings.getInstance(context).getAge();
		calendar.setTimeInMillis(lastTime);
		calendar.add(Calendar.MONTH, items.get(paramInt).age);
		long date = calendar.getTimeInMillis();
		// FORMAT_NO_MONTH_DAY leaves only the month and year, so the day is not shown.
		String dateText = DateUtils.formatDateTime(context, date,
				DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_NO_MONTH_DAY);
		localSimpleDateFormat = dateText;

		localViewHolder.dateView.setText(localSimpleDateFormat
				+ " - " + items.get(paramInt).period);
		localViewHolder.nameView.setText(items.get(paramInt).title);

		// Sets the icon visibility in every case that the list keeps, because recycled views may
		// still carry an INVISIBLE state from status 4.
		switch (item.status) {

		case 1: {

			localViewHolder.iconView.setVisibility(View.VISIBLE);

			localViewHolder.iconView
					.setImageResource(R.drawable.cp_product_tick);
			break;
		}

		case 2: {

			localViewHolder.iconView.setVisibility(View.VISIBLE);

			localViewHolder.iconView
					.setImageResource(R.drawable.cp_product_tick);
			break;

		}

		case 3: {

			localViewHolder.iconView.setVisibility(View.VISIBLE);

			localViewHolder.iconView
					.setImageResource(R.drawable.cp_product_tick_green);
			break;

		}
		case 4: {

			// no bullet
			localViewHolder.iconView.setVisibility(View.INVISIBLE);

			break;

		}
		case 5:
		case 7: {

			localViewHolder.iconView.setVisibility(View.VISIBLE);

			localViewHolder.iconView
					.setImageResource(R.drawable.cp_product_tick_red);
			break;

		}
		case 6: {

			localViewHolder.iconView.setVisibility(View.VISIBLE);

			localViewHolder.iconView
					.setImageResource(R.drawable.cp_product_tick_red);
			break;

		}

		}

		return paramView;

	}
}
