/*
 * Static helpers open a private preferences file by name on each call and read or write one int or
 * boolean key. A missing key reads as 0 or false.
 */
package com.example.hc101.musicarc.tool;

import android.content.Context;

/**
 * Reads and writes single values in a named preferences file. Absent values read 0 and false.
 */
public class SharePreferencesUtils {

    public static int getIntValue(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putIntValue(Context context, String fileName, String key, int value) {
        // commit writes synchronously before returning, so a read right after it sees the value;
        // the returned success flag is ignored.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static boolean getBooleanValue(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putBooleanValue(Context context, String fileName, String key, boolean value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
