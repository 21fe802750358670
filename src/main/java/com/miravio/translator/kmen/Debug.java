package com.miravio.translator.kmen;

import android.util.Log;

/**
 * Writes caught exceptions to the log with their stack trace.
 */
public class Debug {

    private static final String TAG = "Debug";

    public static void log(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
