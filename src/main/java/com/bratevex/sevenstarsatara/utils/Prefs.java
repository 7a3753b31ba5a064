/*
 * Static helpers that read and write string, int and boolean values in one private
 * SharedPreferences file, so all callers share one store whatever Context they pass. Every setter
 * queues its write with apply, while removeFromPrefs writes with commit. Each getter returns the
 * caller's default when the key is absent. The public constants are key names for entries that
 * callers store.
 */
package com.bratevex.sevenstarsatara.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    /**
     * All helpers use this file name. Renaming it leaves earlier saved values in the old file, out
     * of reach of these methods.
     */
    private static final String PREF_FILE = "SevenStartsSataraPrefs";

    public static final String PREFS_USERNAME = "username";
    public static final String PREFS_USER_EMAIL = "prefs_UserEmail";
    public static final String PREFS_USER_NAME = "prefs_UserName";
    public static final String PREFS_USER_ID = "prefs_UserID";
    public static final String PREFS_USER_TYPE = "prefs_UserType";
    public static final String PREFS_USER_TYPE_ID = "prefs_UserTypeID";
    public static final String PREFS_PASSWORD = "password";

    public static void setSharedPreferenceString(Context context, String key,
                                                 String value) {

        SharedPreferences settings = context.getSharedPreferences(PREF_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        editor.apply();
    }

    public static void setSharedPreferenceInt(Context context, String key,
                                              int value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void setSharedPreferenceBoolean(Context context, String key,
                                                  boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static String getSharedPreferenceString(Context context, String key,
                                                   String nullValue) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE,
                Context.MODE_PRIVATE);
        // The default comes back only for an absent key. A key saved through the int or boolean
        // setter makes getString throw ClassCastException.
        return settings.getString(key, nullValue);
    }

    public static int getSharedPreferenceInt(Context context, String key,
                                             int nullValue) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE,
                Context.MODE_PRIVATE);
        return settings.getInt(key, nullValue);
    }

    /**
     * Deletes the key; removing an absent key changes nothing.
     */
    public static void removeFromPrefs(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(
                Prefs.PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        // commit blocks the calling thread until the write finishes and returns whether it
        // succeeded. That result is ignored here.
        editor.commit();
    }

    public static boolean getSharedPreferenceBoolean(Context context,
                                                     String key, boolean nullValue) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE,
                Context.MODE_PRIVATE);
        return settings.getBoolean(key, nullValue);
    }
}
