/*
 * Hosts the nearest-finder screen, with map and list toggle buttons above a frame that
 * MapFinderFragment fills. Both buttons share a MapListToggleListener, and the map button starts
 * selected to match the map fragment placed at creation. On destroy, a static map item collection
 * is emptied before the activity tears down.
 */
package com.jwt.calpol.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jwt.calpol.fragments.MapFinderFragment;
import com.jwt.calpol.util.BaseActivity;
import com.jwt.calpol.views.CPMapButtonPlus;
import com.jwt.calpolireland.R;

public class CPMapActivity extends BaseActivity {
	
	private View.OnClickListener toggleListener = new MapListToggleListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.find_my_nearest_map);
		
		CPMapButtonPlus mapButton = (CPMapButtonPlus)findViewById(R.id.buttonMap);
		CPMapButtonPlus listButton = (CPMapButtonPlus)findViewById(R.id.buttonList);
		
		// The map button starts selected because the fragment committed below is the map view.
		mapButton.setSelected(true);
		
		findViewById(R.id.paracetamol_warning_container);
		mapButton.setOnClickListener(toggleListener);
		listButton.setOnClickListener(toggleListener);
		
        Fragment mapFinderFragment = new MapFinderFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The tag "fragment-map" lets other code find this fragment through the fragment manager.
        fragmentTransaction.replace(R.id.frame_container, mapFinderFragment, "fragment-map");
        fragmentTransaction.commit();
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
	
	@Override
	public void onDestroy() {
		
		// The collection is static and outlives this activity, so it is cleared here to keep old
		// map items out of the next visit. The null check covers a screen closed before anything
		// filled it.
		if (android.support.v4.a.Utils.mItemsMapData != null) {
			android.support.v4.a.Utils.mItemsMapData.clear();
		}
		
    	super.onDestroy();
		
	}

}
