/*
 * Each call looks up the default SharedPreferences through the application context held by
 * AppMeApplication, so the application must be created before any of these methods run. Writes use
 * apply(), which updates the in-memory values at once and saves them to disk in the background
 * without reporting a failure.
 */
package com.mimetia.appme.common.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mimetia.appme.AppMeApplication;

/**
 * Static access to the app's default shared preferences.
 */
public class PreferenceUtils {

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppMeApplication.getStaticApplicationContext());
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException instead of
     * returning the default.
     */
    public static long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
