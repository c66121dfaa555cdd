/*
 * Fragment for the dosage diary screen: onCreateView inflates its layout into the base fragment's
 * content box, records the screen view and wires the continue button to an
 * AudioButtonClickListener. openProducts reads the current child's dosages, then swaps the popup
 * container to a ProductsFragment for the drug it finds.
 */
package com.jwt.calpol.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.Settings;
import com.jwt.calpolireland.R;

public final class DosageDiaryFragment extends BaseFragment {
    // Opens the products list, preselecting the drug last dosed for the current child
    static void openProducts(DosageDiaryFragment fragment) {
        ChildrenDatabase childrenDb = new ChildrenDatabase(fragment.getActivity());
        childrenDb.open();
        long drugId = -1L;
        // The child id comes from the Settings singleton, so this shows the dosages of whichever
        // child is current at call time.
        Cursor cursor = childrenDb.getCurrentDosages(Settings.getInstance(fragment.getActivity()).getId());
        // With no dosage rows drugId stays -1, and ProductsFragment receives -1 in place of a drug
        // id.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            drugId = cursor.getLong(cursor.getColumnIndex("drug_id"));
        }
        cursor.close();
        // Cursor and database are closed before the transaction, so nothing stays open while the
        // fragment changes.
        childrenDb.database.close();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        // replace is used with no addToBackStack, so back does not return to the diary through
        // this transaction.
        transaction.replace(R.id.main_popup_content_fragment_container,
                ProductsFragment.newInstance(1, drugId), "fragment-products");
        transaction.commit();
    }

    public View onCreateView(LayoutInflater inflator,
                             ViewGroup container, Bundle savedInstanceState) {
        // The base view must contain fragment_content_box, which receives this screen's layout.
        ViewGroup viewGroup = (ViewGroup) super.onCreateView(inflator, container,
                savedInstanceState);
        Analytics.trackScreen("dosage_diary");
        inflator.inflate(R.layout.fragment_dosage, (ViewGroup) viewGroup.
                findViewById(R.id.fragment_content_box));
        viewGroup.
                findViewById(R.id.dosage_diary_button_continue).
                setOnClickListener(new AudioButtonClickListener(this));

        return viewGroup;
    }
}
