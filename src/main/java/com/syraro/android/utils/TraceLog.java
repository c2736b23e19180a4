/*
 * Formats and emits tagged debug lines for the BLE and vibration code. log sends each line to
 * Logcat and DebugLog, and prints to standard output if either call throws. toHexString renders
 * payloads for those lines, and describeConfig summarizes FeatureFlags.
 */
package com.syraro.android.utils;

import android.util.Log;

import config.FeatureFlags;

public final class TraceLog {

    public static final String TAG = "OROK_TRACE";

    private TraceLog() {
    }

    public static String toHexString(byte[] payload) {
        // A null array gives the text "null" instead of throwing.
        if (payload == null) {
            return "null";
        }

        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < payload.length; index++) {
            if (index > 0) {
                builder.append(' ');
            }
            // Masking with 0xFF turns a signed byte such as -1 into 255, printed 0xFF; e.g. {9, 0,
            // 2} gives "0x09 0x00 0x02".
            builder.append(String.format("0x%02X", payload[index] & 0xFF));
        }
        return builder.toString();
    }

    public static void log(String scope, String message) {
        String line = "[" + scope + "] " + message;
        // Catching Throwable covers runs where android.util.Log is unavailable. If Log.d succeeds
        // but DebugLog.e throws, the line also goes to standard output.
        try {
            Log.d(TAG, line);
            DebugLog.e("[" + TAG + "]" + line);
        } catch (Throwable throwable) {
            System.out.println("[" + TAG + "]" + line);
        }
    }

    public static String describeConfig() {
        return "device=" + FeatureFlags.device
                + ", scanPrefix=" + FeatureFlags.scanPrefix
                + ", protocol3Bytes=" + FeatureFlags.protocol3Bytes
                + ", dualUi=" + FeatureFlags.dualUi
                + ", remote=" + FeatureFlags.remote
                + ", fastScan=" + FeatureFlags.fastScan;
    }
}
