/*
 * Forwards events from a dosage diary detail to the products fragment: a save tells the activity's
 * callback that the detail closed, and a dismissal switches the fragment back to its product
 * pager.
 */
package com.jwt.calpol.fragments;

import com.jwt.calpol.data.Product;
import com.jwt.calpol.details.DosageDiaryDetail;

final class DiaryCallbackAdapter implements DosageDiaryDetail.DetailListener {
    private ProductsFragment owner;
    private Product product;

    DiaryCallbackAdapter(ProductsFragment fragment, Product product) {
        owner = fragment;
        this.product = product;
    }

    @Override
    public final void onSaved() {
        owner.callback.onDetailClosed();
    }

    @Override
    public final void onDismissed() {
        owner.showDetail(ProductsFragment.PRODUCTS_CONTENT_MODE, product);
    }
}
