/*
 * Thin wrappers over android.util.Log. Most overloads forward to d, which logs
 * String.valueOf(message) at debug level under TAG, so a null message logs as "null". info and
 * e/error use the info and error levels instead, and the two tagged methods log under the caller's
 * tag.
 */
package com.syraro.android.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * The app's one debug logger: every call writes one line to logcat under the tag "syraro".
 */
public class DebugLog {

    private static final String TAG = "syraro";

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(Object message) {
        d(message);
    }

    public static void log(Object message) {
        d(message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void print(Object message) {
        d(message);
    }

    public static void logMessage(Object message) {
        d(message);
    }

    public static void logValue(Object message) {
        d(message);
    }

    public static void logTagged(String tag, Object... values) {
        // Arrays.toString prints the values as "[a, b]".
        Log.d(tag, Arrays.toString(values));
    }

    public static void info(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(Object message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(Object message) {
        e(message);
    }
}
