/*
 * Tracks the flip from pager to detail by holding the fragment's animating flag while it runs.
 * When it ends, it hides the pager, its container and the flip clone, then resets their alpha to 1
 * so the return flip in setContentMode starts from opaque views.
 */
package com.jwt.calpol.fragments;

import android.animation.Animator;
import android.view.View;

final class HideTransitionListener implements Animator.AnimatorListener {
    private ProductsFragment owner;
    HideTransitionListener(ProductsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        owner.animating = true;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // hide the pager now that the detail is shown
        owner.pagerView.setVisibility(View.GONE);
        owner.productsContainer.setVisibility(View.GONE);
        owner.selectedListItem.setVisibility(View.GONE);

        owner.mainBox.setAlpha(1f);

        owner.productsContainer.setAlpha(1.0f);
        owner.selectedListItem.setAlpha(1.0f);

        // Clearing the flag lets onBackPressed and onCloseRequested act normally again.
        owner.animating = false;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }
}
