/*
 * Process-wide static state: the logged-in user, the app context, config values that readConfig
 * loads from assets, and the base URL that ZwHttpUtils puts before every request path.
 */
package com.fenledor.mobile.base;

import android.content.Context;

import com.fenledor.mobile.net.entity.UserData;

public class ZwBaseInfo {
    public static boolean restricted_login = false;
    /**
     * Null when no one is logged in; logout sets it back to null.
     */
    public static UserData gUser;
    public static Context gContext;
    public static String gGame_id;
    public static String gGame_pkg;
    public static String gPartner_id;
    public static String gToutiao_appid;
    public static String gBaseUrl = "http://sdk.gamesdk.example/";
}
