/*
 * Animator listener that sets a jog wheel item's highlight to GONE once its fade-out animation
 * ends, so the faded view also stops taking layout space.
 */
package com.jwt.calpol.jogwheel;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class HideOnAnimationEnd extends AnimatorListenerAdapter
{
    private JogWheelItem item;
    
    HideOnAnimationEnd(JogWheelItem item)
    {
        this.item = item;
    }
    
    @Override
    public void onAnimationEnd(Animator animation)
    {
        item.highlightView.setVisibility(View.GONE);
    }
    
}
