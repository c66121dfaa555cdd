/*
 * Click handler for the temperature chart's close icon that finishes the host activity and uses a
 * slide-down exit animation.
 */
package com.jwt.calpol.fragments;

import android.view.View;

import com.jwt.calpolireland.R;

final class CloseListener implements View.OnClickListener {
    private HistoryChartFragment fragment;

    CloseListener(HistoryChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getActivity().finish();
        // Called right after finish, so the override applies to this exit transition.
        this.fragment.getActivity().overridePendingTransition(R.anim.none, R.anim.slide_down);
    }
}
