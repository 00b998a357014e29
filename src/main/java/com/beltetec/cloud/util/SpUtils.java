package com.beltetec.cloud.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: the signed-in account (phone, tenantId, nickName, avatar, refreshToken),
 * the cloud-phone settings (cloud_*), the chosen network line (ipData) and per-instance values.
 */
public final class SpUtils {
    /**
     * Every value of the app shares this one file, so renaming it drops all stored accounts and
     * settings.
     */
    private static final String NAME = "cloud_phone";

    private SpUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as "", never null.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply(), here and in every put below, updates memory at once and writes to disk in the
        // background. A later get in this process sees the value, but it can be lost if the
        // process dies first.
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}
