/*
 * Stand-in for the social SDK's app-events logger (obfuscated as com.facebook.a.a_2): it logs
 * activations and deactivations.
 */
package com.facebook.a;

import android.app.Activity;
import android.util.Log;

public final class a_2 {
    /** The app came to the front. */
    public static void a(Activity activity) {
        Log.d("SocialSdk", "activate " + activity.getClass().getSimpleName());
    }

    /** The app left the front. */
    public static void b(Activity activity) {
        Log.d("SocialSdk", "deactivate " + activity.getClass().getSimpleName());
    }
}
