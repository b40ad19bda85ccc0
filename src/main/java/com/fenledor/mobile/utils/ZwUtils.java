/*
 * Thin helpers over one private SharedPreferences file, plus lookup of resource ids by name.
 */
package com.fenledor.mobile.utils;

import android.content.Context;

import com.fenledor.mobile.base.ZwBaseInfo;

public class ZwUtils {
    private static final String SP_NAME = "fenledor";

    public static int addRInfo(String type, String name) {
        // Looks up the id by name and type in the app's own package through ZwBaseInfo.gContext,
        // which must be set first. An unknown name gives 0.
        return ZwBaseInfo.gContext.getResources().getIdentifier(name, type, ZwBaseInfo.gContext.getPackageName());
    }

    public static String getStringKeyForValue(Context context, String key) {
        // Missing string keys read as an empty string, and missing booleans read as false below.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setStringKeyForValue(Context context, String key, String value) {
        // apply returns at once and writes to disk in the background; the next read through the
        // same preferences already sees the new value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setStringKeyForBoolValue(Context context, String key, boolean value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
