/*
 * Handles a tap on one dosage history row: it keeps that row's cursor position, moves the
 * adapter's cursor there on click, and passes the row's drug_id to the fragment's selection
 * listener.
 */
package com.jwt.calpol.fragments;

import android.os.Bundle;
import android.view.View;

final class HistoryItemClickListener implements View.OnClickListener
{

    private int position;
    private HistoryDosageListFragment.HistoryAdapter adapter;
    
    HistoryItemClickListener(HistoryDosageListFragment.HistoryAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v)
    {
        // moveToPosition returns false for a position the current cursor no longer has, so the tap
        // then does nothing.
        if(this.adapter.getCursor().moveToPosition(this.position))
        {
            final Bundle args = new Bundle();
            // The Bundle key says position, but the value stored is the row's drug_id.
            args.putLong("item-position", this.adapter.getCursor().getLong(this.adapter.getCursor().getColumnIndexOrThrow("drug_id")));
            this.adapter.fragment.listener.onDosageSelected(args);
        }

    }

}
