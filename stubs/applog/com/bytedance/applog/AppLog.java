/*
 * Stand-in for the analytics SDK's AppLog (not the real SDK): it sends nothing and only logs,
 * under the tag "AppLog", what the project hands it.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static String sAppId;

    public static void init(Context context, InitConfig config) {
        sAppId = config.appId;
        Log.i("AppLog", "init appId=" + config.appId + " channel=" + config.channel);
    }

    public static void onResume(Context context) {
        Log.i("AppLog", "onResume " + context.getClass().getSimpleName() + " appId=" + sAppId);
    }

    public static void onPause(Context context) {
        Log.i("AppLog", "onPause " + context.getClass().getSimpleName() + " appId=" + sAppId);
    }
}
