/*
 * Stand-in for the analytics SDK (obfuscated as com.a.a.b_2.a_2), which no registry serves: it
 * takes the app's calls, keeps the config it is given and logs the states and actions it is
 * sent. Nothing leaves the device.
 */
package com.a.a.b_2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class a_2 {
    private static final String TAG = "AnalyticsSdk";

    /** Sets the application context. */
    public static void a(Context appContext) {
        Log.d(TAG, "context set");
    }

    /** Reads the SDK's JSON config. */
    public static void a(InputStream config) {
        try {
            byte[] bytes = new byte[config.available()];
            int read = config.read(bytes);
            config.close();
            Log.d(TAG, "config of " + read + " bytes");
        } catch (IOException e) {
            Log.w(TAG, "config not read", e);
        }
    }

    /** Lifecycle start for a visible activity. */
    public static void a(Activity activity) {
        Log.d(TAG, "lifecycle start " + activity.getClass().getSimpleName());
    }

    /** Lifecycle pause. */
    public static void a() {
        Log.d(TAG, "lifecycle pause");
    }

    /** Turns lifecycle tracking on or off. */
    public static void a(Boolean enabled) {
        Log.d(TAG, "lifecycle tracking " + enabled);
    }

    /** Tracks a state (a screen) with its data. */
    public static void a(String state, HashMap<String, Object> data) {
        Log.d(TAG, "state " + state + " " + data);
    }

    /** Tracks an action with its data. */
    public static void b(String action, HashMap<String, Object> data) {
        Log.d(TAG, "action " + action + " " + data);
    }
}
