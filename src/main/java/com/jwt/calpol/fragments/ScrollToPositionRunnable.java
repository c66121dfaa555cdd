/*
 * Scrolls the pager to the horizontal offset of one page; setupPager posts it so it runs after
 * setupPager has returned.
 */
package com.jwt.calpol.fragments;

final class ScrollToPositionRunnable implements Runnable {
    private ProductsFragment owner;
    private int position;

    ScrollToPositionRunnable(ProductsFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        owner.pagerView.scrollTo(owner.pagerView.getPositionOffset(position), 0);
    }
}
