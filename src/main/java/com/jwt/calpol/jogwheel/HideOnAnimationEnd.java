package com.jwt.calpol.jogwheel;

import android.view.View;

final class HideOnAnimationEnd implements com.c.a.a_2.a_3
{
    private JogWheelItem item;
    
    HideOnAnimationEnd(JogWheelItem item)
    {
        this.item = item;
    }
    
    @Override
    public void a(com.c.a.a_2 animation)
    {
        // Called when the fade-out ends, so the highlight is hidden once it is fully transparent.
        item.highlightView.setVisibility(View.GONE);
    }
    
    @Override
    public void b(com.c.a.a_2 animation)
    {
        
    }
}
