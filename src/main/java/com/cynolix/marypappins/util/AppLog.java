/*
 * Thin wrappers that send each message to Android's log under the single tag "MaryPappins", with
 * one method per priority level.
 */
package com.cynolix.marypappins.util;

import android.util.Log;

/**
 * Log functions
 */

public class AppLog {

    public static void logVerbose(String msg) {
        Log.v("MaryPappins", msg);
    }

    public static void logInfo(String msg) {
        Log.i("MaryPappins", msg);
    }

    public static void logDebug(String msg) {
        Log.d("MaryPappins", msg);
    }

    public static void logWarning(String msg) {
        Log.w("MaryPappins", msg);
    }

    public static void logError(String msg) {
        Log.e("MaryPappins", msg);
    }
}
