/*
 * Builds the JSON string of user_id, username, access_token and sdk_token that ZwLoginControl
 * passes to ZwSDK.onLoginResult.
 */
package com.fenledor.mobile.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static String getThirdLoginParam(String user_id, String username, String access_token, String sdk_token) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", user_id);
            object.put("username", username);
            object.put("access_token", access_token);
            object.put("sdk_token", sdk_token);
        } catch (JSONException e) {
            // On a JSONException the error is logged, and the object built so far is still
            // returned as a string.
            Log.e("fenledor", "login param: " + e);
        }
        return object.toString();
    }
}
