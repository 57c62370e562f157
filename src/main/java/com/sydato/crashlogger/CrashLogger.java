/*
 * Writes to Android's log: plain messages at warning level, throwables at error level with their
 * stack trace.
 */
package com.sydato.crashlogger;

import android.util.Log;

/**
 * The crash log. Entries go to Android's log under the tag "CrashLogger".
 */
public class CrashLogger {
    private static final String TAG = "CrashLogger";

    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void logException(Throwable throwable) {
        // A throwable without a message is logged with the text "null".
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
