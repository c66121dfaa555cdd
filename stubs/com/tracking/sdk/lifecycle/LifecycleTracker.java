/*
 * Stand-in for the tracking SDK's lifecycle tracker, which no registry serves: it logs resumes
 * and pauses.
 */
package com.tracking.sdk.lifecycle;

import android.app.Activity;
import android.util.Log;

public final class LifecycleTracker {
    public static void resume(Activity activity) {
        Log.d("LifecycleTracker", "resume " + activity.getClass().getSimpleName());
    }

    public static void pause() {
        Log.d("LifecycleTracker", "pause");
    }
}
