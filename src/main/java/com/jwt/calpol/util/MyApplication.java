/*
 * At process start, runs two setup calls on the application, then initializes Analytics with the
 * application context, which outlives any activity, and resumes its tracking.
 */
package com.jwt.calpol.util;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.facebook.n;
import com.jwt.calpol.analytics.Analytics;

public class MyApplication extends Application
{

    @Override
    public void onCreate()
    {
        super.onCreate();
        a.a.a.a.c.a(this, new Crashlytics());
        n.a(this.getApplicationContext());
        
        Analytics.initialize(this.getApplicationContext());
        Analytics.resumeTracking();
    }
}
