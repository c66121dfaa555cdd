/*
 * Shows fragment type 4 for the given product, plays sound 3 only when sounds are enabled in
 * settings, then loads the active popups.
 */
package com.jwt.calpol;

import com.jwt.calpol.data.Product;
import com.jwt.calpol.data.Settings;

@SuppressWarnings("FieldCanBeLocal")
final class ProductShowRunnable implements Runnable {

    private MainActivity activity;
    private Product product;

    ProductShowRunnable(MainActivity activity, Product product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void run() {
        // Position is passed as 0; the product is identified by its id alone.
        activity.showFragment(4, 0, product.id);

        if (Settings.getInstance(activity).isSounds()) activity.soundEffects.playSound(3);

        activity.loadActivePopups();
    }
}
