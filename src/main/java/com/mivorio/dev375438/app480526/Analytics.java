/*
 * Joins a category, an action and an optional label with slashes into one info-level log line
 * under a fixed tag.
 */
package com.mivorio.dev375438.app480526;

import android.util.Log;

/** Writes the app's events to the log. */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logEvent(String category, String action, String label) {
        // A null label drops the last part, so ("Screen", "Index", null) logs "Screen / Index".
        Log.i(TAG, category + " / " + action + (label != null ? " / " + label : ""));
    }
}
