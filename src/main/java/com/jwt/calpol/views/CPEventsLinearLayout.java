package com.jwt.calpol.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jwt.calpol.data.TemperatureReading;
import com.jwt.calpol.data.Event;

import java.util.ArrayList;

/**
 * 
 * Vertical list of history items, reusing its child views as view holders
 *
 */
public class CPEventsLinearLayout extends LinearLayout {

	public CPEventsLinearLayout(Context context) {
		super(context);
		addPlaceholders();
	}

	public CPEventsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		addPlaceholders();
	}

	/**
	 * Twenty item views are created up front, so bindItems usually reuses them instead of
	 * inflating.
	 */
	private void addPlaceholders() {
		for (int i = 0; i < 20; i++) {
			HistoryListItemView item = new HistoryListItemView(getContext());
			this.addView(item);
		}
	}

	public final void bindItems(ArrayList<Object> items) {
		// make sure we have enough view holders
		int viewCount = 20;
		if (items.size() > 20) {
			viewCount = items.size();
		}
		// Existing holders beyond the item count are still bound with null, which clears rows left
		// over from an earlier longer list.
		if (getChildCount() > viewCount) {
			viewCount = getChildCount();
		}

		Object lastItem = null;

		// Now bind data to the view holders.
		for (int i = 0; i < viewCount; i++) {
			Object nextItem = null;
			if (i < items.size()) {
				nextItem = items.get(i);
			}
			// use the next view holder.
			HistoryListItemView holder = (HistoryListItemView) this.getChildAt(i);
			if (holder == null) {
				holder = new HistoryListItemView(this.getContext());
				this.addView(holder);
			}

			if (i < items.size() - 1) {
				items.get(i + 1);
			}

			// bind item to this view holder
			holder.setData(nextItem);

			// Show the divider where the item type changes
			if (((nextItem instanceof Event && !(lastItem instanceof Event)) || (nextItem instanceof TemperatureReading && !(lastItem instanceof TemperatureReading)))
					&& i != 0) {
				holder.setDividerVisible(true);
			} else {
				holder.setDividerVisible(false);
			}

			lastItem = nextItem;
		}

	}
}
