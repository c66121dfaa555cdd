/*
 * Reacts to scrolling of the immunisation scroller. When the scroller's current position differs
 * from the fragment's, it copies that position to the fragment and tells the fragment to update.
 * It also logs an analytics swipe event whenever the whole-number page index changes. The
 * fragment's previousIndex field holds the last index seen, and -1 means none yet.
 */
package com.jwt.calpol.fragments;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.views.CPSnapHorizontalScrollView;

import java.util.HashMap;

final class ImmunisationSnapListener implements CPSnapHorizontalScrollView.SnapScrollListener
{
    private ImmunisationOverviewFragment fragment;
    ImmunisationSnapListener(ImmunisationOverviewFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onPageScrolled(final float position)
    {
        if (this.fragment.currentPosition != this.fragment.immunisationScroller.getCurrentPosition())
        {
        	// position is index of immunisation in list
            final int index = (int) position;
            
            // The first scroll only records the index, so no event is sent. For example, position
            // 2.6 stores index 2; a later 3.1 gives index 3, which differs and sends an event with
            // index "3" and the lower-cased title of item 3.
            if (this.fragment.previousIndex == -1)
            {
                this.fragment.previousIndex = index;
            }
            
            if (this.fragment.previousIndex != index)
            {
                this.fragment.previousIndex = index;
                final HashMap<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("ma.immunisation.index", String.valueOf(index));
                parameters.put("ma.immunisation.name", ((ImmunisationOverviewFragment.ImmunisationSource) this.fragment.immunisationScroller
                		.getAdapter()).getItem(index).title.toLowerCase());
                Analytics.trackActionWithParams("immunisation swipe", parameters);
            }
            
            // The position comes from the scroller itself rather than the float argument, and
            // updateCurrentItem then reads it from the fragment.
            this.fragment.currentPosition = this.fragment.immunisationScroller.getCurrentPosition();
            this.fragment.updateCurrentItem();
        }
    }
}
