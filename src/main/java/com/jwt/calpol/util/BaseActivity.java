/*
 * Base activity whose lifecycle hooks come in pairs: Analytics tracking starts in onResume and
 * stops in onPause, while onStart calls com.b.a.c.a with the activity and a string resource, and
 * onStop calls it with the activity alone.
 */
package com.jwt.calpol.util;

import android.support.v4.app.FragmentActivity;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpolireland.R;

public class BaseActivity extends FragmentActivity
{

    @Override
    public void onStart()
    {
        super.onStart();
        String flurryApiKey = this.getString(R.string.flurry_api_irish);
        com.b.a.c.a(this, flurryApiKey);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        Analytics.startTracking(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Analytics.stopTracking();
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        com.b.a.c.a(this);
    }
}
