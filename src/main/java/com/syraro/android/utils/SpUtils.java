/*
 * Wraps one private SharedPreferences file, "app_prefs", with typed getters and setters. Every
 * write uses apply(), so memory is updated at once and the disk is written asynchronously. Objects
 * pass through JsonUtils, and getObject reverses put for the same class. App.onCreate must have
 * run first, because prefs() goes through App.getContext().
 */
package com.syraro.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syraro.android.App;

/**
 * The app's one preferences store. Objects are kept as JSON.
 */
public class SpUtils {

    private static SharedPreferences prefs() {
        // Looked up on every call; the platform returns the same cached instance for the same file
        // name.
        return App.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    /** Stores a String as it is and any other object as JSON; null removes the key. */
    public static void put(String key, Object value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            // Strings skip JSON, so getString returns them exactly as given.
            putString(key, value instanceof String ? (String) value : JsonUtils.toJson(value));
        }
    }

    public static <T> T getObject(String key, Class<T> cls) {
        // The null default tells a missing key apart from a stored empty string; a missing key
        // returns null without any parsing.
        String json = getString(key, null);
        return json == null ? null : JsonUtils.fromString(json, cls);
    }

    public static void clear() {
        // Removes every key in app_prefs, including the stored user and the debug host.
        prefs().edit().clear().apply();
    }
}
