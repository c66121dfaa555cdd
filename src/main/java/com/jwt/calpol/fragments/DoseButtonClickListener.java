/*
 * Click handler for the start-dose button of a product detail screen: it checks the current
 * child's history through DoseCalculator and either warns or passes the product on. A conflicting
 * dose is checked first and shows one warning; otherwise an allowed dose goes to the fragment's
 * listener, and a dose not yet allowed shows a wait warning.
 */
package com.jwt.calpol.fragments;

import android.view.View;

import com.jwt.calpol.data.Settings;
import com.jwt.calpol.details.DoseCalculator;
import com.jwt.calpol.dialogs.GenericDialogFragment;
import com.jwt.calpolireland.R;

import java.util.ArrayList;

final class DoseButtonClickListener implements View.OnClickListener {
    private ProductDetailFragment fragment;
    /**
     * The constructor's productId value is stored here and used only as an index into
     * fragment.products.
     */
    private int position;

    DoseButtonClickListener(ProductDetailFragment productDetailFragment, int productId) {
        this.fragment = productDetailFragment;
        this.position = productId;
    }

    public final void onClick(View view) {
        DoseCalculator calculator = new DoseCalculator(this.fragment.getActivity());

        // The conflict check runs before isDoseAllowed, so a conflict wins even when the dose
        // itself would be allowed.
        if (calculator.hasConflictingDose(Settings.getInstance(this.fragment.getActivity()).getId(),
                this.fragment.products[this.position])) {
            // The list holds title, message and button text in that order; the message puts the
            // child's name between two string resources.
            ArrayList textList1 = new ArrayList();
            textList1.add(this.fragment.getResources().getString(R.string.warning));
            textList1.add(this.fragment.getResources().getString(R.string.dialog_dosage_another_product_dosed_text1)
                    + " " + Settings.getInstance(this.fragment.getActivity()).getName()
                    + " " + this.fragment.getResources().getString(R.string.dialog_dosage_another_product_dosed_text2));
            textList1.add(this.fragment.getResources().getString(R.string.ok));

            GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(201,
                    textList1, "", 0);
            dialogFragment.show(this.fragment.getFragmentManager(), "anotherProductDosedDialog");
        } else if (calculator.isDoseAllowed(Settings.getInstance(this.fragment.getActivity()).getId(),
                Settings.getInstance(this.fragment.getActivity()).getAgeInMillis(),
                this.fragment.products[this.position])) {
            // listener is null when the activity does not implement ProductSelectListener, and
            // then a click on a permitted dose does nothing.
            if (this.fragment.listener != null) {
                this.fragment.listener.onProductSelected(this.fragment.products[this.position]);
            }
        } else {
            ArrayList textList2 = new ArrayList();
            textList2.add(this.fragment.getResources().getString(R.string.warning));
            textList2.add(this.fragment.getResources().getString(R.string.dialog_dose_button_warning_text1)
                    + " " + Settings.getInstance(this.fragment.getActivity()).getName()
                    + " " + this.fragment.getResources().getString(R.string.dialog_dose_button_warning_text2));
            textList2.add(this.fragment.getResources().getString(R.string.ok));

            GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(201,
                    textList2, "", 0);
            dialogFragment.show(this.fragment.getFragmentManager(), "waitBeforeNextSafeDose");
        }

    }
}
