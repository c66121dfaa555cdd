/*
 * Switches the map activity's content frame between a list fragment and a map fragment when one of
 * two toggle buttons is clicked. Each click marks the clicked button selected and the other
 * unselected. It then replaces whatever fragment sits in frame_container, using a fade in and fade
 * out animation.
 */
package com.jwt.calpol.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jwt.calpol.fragments.MapFinderFragment;
import com.jwt.calpol.fragments.MapListFragment;
import com.jwt.calpolireland.R;

final class MapListToggleListener implements View.OnClickListener {

    private CPMapActivity activity;

    MapListToggleListener(CPMapActivity act){
        activity = act;
    }

    @Override
    public final void onClick(View v) {

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // A click from any other view matches neither case, so the transaction begun above is
        // never committed and nothing changes.
        switch(v.getId()){
            case R.id.buttonList:
                activity.findViewById(R.id.buttonMap).setSelected(false);
                activity.findViewById(R.id.buttonList).setSelected(true);

                ft.setCustomAnimations(R.anim.fadein,
                        R.anim.fadeout);
                // Both branches use the same tag, so a later lookup by "fragment-map" finds
                // whichever of the two fragments is currently shown.
                ft.replace(R.id.frame_container,
                        new MapListFragment(), "fragment-map");
                ft.commit();

                break;
            case R.id.buttonMap:
                activity.findViewById(R.id.buttonMap).setSelected(true);
                activity.findViewById(R.id.buttonList).setSelected(false);

                ft.setCustomAnimations(R.anim.fadein,
                        R.anim.fadeout);
                ft.replace(R.id.frame_container,
                        new MapFinderFragment(), "fragment-map");
                ft.commit();

                break;
        }

    }
}
