/*
 * Receives positions from the snapping pager and sends one analytics action each time the
 * whole-page index changes. The action is named and keyed by the fragment's mode. Every position,
 * swipe or not, is then passed to the fragment so backgrounds and images follow the scroll.
 */
package com.jwt.calpol.fragments;

import android.text.TextUtils;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.views.CPSnapHorizontalScrollView;

import java.util.HashMap;

final class PageScrollListener implements CPSnapHorizontalScrollView.SnapScrollListener {
    private ProductsFragment owner;
    PageScrollListener(ProductsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageScrolled(float pos) {
        // Truncation maps a fractional position such as 2.7 to page 2, so dragging within a page
        // does not count as a swipe.
        int pagerPosition = (int) pos;

        // The first callback only records the starting page, so the initial position is never
        // reported as a swipe.
        if (owner.lastSwipedPosition == -1) {
            owner.lastSwipedPosition = pagerPosition;
        }
        if (owner.lastSwipedPosition != pagerPosition) {
            // User has swiped.
            owner.lastSwipedPosition = pagerPosition;
            // In diary mode the products array holds only the dosable subset, so the index is a
            // position within that list.
            if (owner.mode == ProductsFragment.MODE_DIARY) {
                HashMap<String,Object> params = new HashMap<String, Object>();
                params.put("ma.dosage.product.index", String.valueOf(pagerPosition));
                params.put("ma.dosage.product.name",
                        TextUtils.htmlEncode(owner.products[pagerPosition].subtitle.toLowerCase()));

                Analytics.trackActionWithParams("dosage swipe", params);

            } else {
                HashMap<String,Object> params = new HashMap<String, Object>();
                params.put("ma.products.index", String.valueOf(pagerPosition));
                params.put("ma.products.name",
                        TextUtils.htmlEncode(owner.products[pagerPosition].subtitle.toLowerCase()));

                Analytics.trackActionWithParams("products swipe", params);
            }
        }
        // This runs for every callback with animate true, which lets the fragment shift its image
        // and background windows.
        owner.onPageScrolled(pos, true);
    }
}
