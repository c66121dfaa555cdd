/*
 * Stand-in for the crash reporter's kit, which no registry serves: handed to a.a.a.a.c at start.
 */
package com.crashlytics.android;

/**
 * Empty in this stub. The Crashlytics class also has static calls such as logException and log.
 */
public final class Crashlytics {
}
