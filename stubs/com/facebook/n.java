/*
 * Stand-in for the social SDK's initialiser (obfuscated as com.facebook.n), which no registry
 * serves here: it notes that the SDK was set up.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class n {
    /** Initialises the SDK. */
    public static void a(Context context) {
        Log.d("SocialSdk", "initialised");
    }
}
