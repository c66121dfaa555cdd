/*
 * Animator listener for the overview's panel animation: it raises the owner's animating flag at
 * start, and at end hides the timeline, detail panel and background, then clears the flag.
 */
package com.jwt.calpol.fragments;

import android.animation.Animator;
import android.view.View;

final class PanelAnimatorListener implements Animator.AnimatorListener {
    private ImmunisationOverviewFragment owner;

    PanelAnimatorListener(ImmunisationOverviewFragment owner) {
        this.owner = owner;
    }

    public final void onAnimationStart(Animator animator) {
        owner.animating = true;
    }

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        owner.timelineView.setVisibility(View.GONE);
        owner.detailPanel.setVisibility(View.GONE);
        owner.panelBackground.setVisibility(View.GONE);
        // Alpha is put back to 1 so the views show fully opaque the next time they are made
        // visible.
        owner.timelineView.setAlpha(1);
        owner.detailPanel.setAlpha(1);
        owner.panelBackground.setAlpha(1);
        owner.animating = false;
    }
}
