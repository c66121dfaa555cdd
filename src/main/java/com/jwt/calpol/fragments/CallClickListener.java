package com.jwt.calpol.fragments;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.a.Utils;
import android.view.View;

/**
 * Dials the phone number of the place in a row of the map list.
 */
final class CallClickListener implements View.OnClickListener {
    private MapListFragment.MapListAdapter adapter;
    private int position;

    CallClickListener(MapListFragment.MapListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The shared list is read at tap time. A search that replaces it before the tap changes
        // which place is dialled, or throws for a position past its end.
        intent.setData(Uri.parse("tel:" + Utils.mItemsMapData.get(position).phoneNumber));
        v.getContext().startActivity(intent);
    }
}
