/*
 * Stand-in for the session-analytics SDK (obfuscated as com.b.a.c), which no registry serves:
 * it opens and ends sessions and logs them.
 */
package com.b.a;

import android.content.Context;
import android.util.Log;

public final class c {
    private static int sessions;

    /** Starts a session with the API key. */
    public static void a(Context context, String apiKey) {
        sessions++;
        Log.d("SessionSdk", "session start, open: " + sessions);
    }

    /** Ends a session. */
    public static void a(Context context) {
        sessions--;
        Log.d("SessionSdk", "session end, open: " + sessions);
    }
}
