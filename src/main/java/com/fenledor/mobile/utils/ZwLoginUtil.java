/*
 * Stores the saved-account list as JSON with Gson under one preference key and reads it back.
 */
package com.fenledor.mobile.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenledor.mobile.entity.LoginInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ZwLoginUtil {
    private static final String KEY = "fenledor_login_info";

    public static List<LoginInfo> getLoginInfo(Context context) {
        String json = ZwUtils.getStringKeyForValue(context, KEY);
        // A missing key and a stored empty list both come back as null, never as an empty list, so
        // callers check for null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<LoginInfo> list = new Gson().fromJson(json, new TypeToken<List<LoginInfo>>() {
        }.getType());
        return list.isEmpty() ? null : list;
    }

    public static void setLoginInfo(Context context, List<LoginInfo> list) {
        ZwUtils.setStringKeyForValue(context, KEY, new Gson().toJson(list));
    }
}
