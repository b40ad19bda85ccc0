/*
 * Lazily created singleton that stores the game's init listener and the init reply, and passes
 * result codes and login results on to that listener. ZwConnectSDK.initSDK sets the listener
 * before it sends any request, so later onResult calls have a target. Of the lifecycle hooks, only
 * onDestroy does any work.
 */
package com.fenledor.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;

import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.floatview.ZwFloatView;
import com.fenledor.mobile.net.entity.InitBean;
import com.fenledor.mobile.platform.ZwInitListener;
import com.fenledor.mobile.utils.HandlerThreadUtils;

public class ZwSDK {
    private static ZwSDK instance;

    private ZwInitListener mListener;
    private InitBean mInitData;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ZwSDK getInstance() {
        if (instance == null) {
            instance = new ZwSDK();
        }
        return instance;
    }

    public void setListener(ZwInitListener listener) {
        mListener = listener;
    }

    /**
     * Relays a numeric code and message to the listener registered by setListener, so setListener
     * has to run first.
     */
    public void onResult(int code, String msg) {
        mListener.onResult(code, msg);
    }

    public void onLoginResult(String result) {
        mListener.onLoginResult(result);
    }

    /**
     * Returns an empty string rather than null when no user is set, for example after logout
     * clears ZwBaseInfo.gUser.
     */
    public String getSDKUserID() {
        return ZwBaseInfo.gUser == null ? "" : ZwBaseInfo.gUser.getUser_id();
    }

    public InitBean getInitData() {
        return mInitData;
    }

    public void setInitData(InitBean initData) {
        mInitData = initData;
    }

    public void onCreate() {

    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    /**
     * Ends the HandlerThreadUtils thread and detaches the floating menu button, the same cleanup
     * that logout performs.
     */
    public void onDestroy() {
        HandlerThreadUtils.getInstance().stopThread();
        ZwFloatView.getInstance().onDestroyFloatView();
    }

    public void onRestart() {

    }

    public void onBackPressed() {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] results) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }
}
