/*
 * Stand-in for the crash reporter's kit loader (obfuscated as a.a.a.a.c), which no registry
 * serves: it records the kits it is handed.
 */
package a.a.a.a;

import android.content.Context;
import android.util.Log;

public final class c {
    /** Starts the given kits. */
    public static void a(Context context, Object... kits) {
        Log.d("CrashReporter", kits.length + " kit(s) started");
    }
}
