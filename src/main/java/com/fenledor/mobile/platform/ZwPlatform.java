/*
 * Singleton front door for the game's SDK: account, payment, exit and extra-data calls go to
 * ZwConnectSDK, orientation goes to ZwControlCenter, and the host activity's lifecycle callbacks
 * go to ZwSDK. Each lifecycle method logs its name at error level before forwarding. init starts
 * ZwConnectSDK with the caller's ZwInitListener and, on newer devices, also starts ToutiaoSDK.
 * Apart from the singleton and one boolean flag, the class keeps no state, so each call depends
 * only on the SDKs it forwards to.
 */
package com.fenledor.mobile.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.mobile.activity.ZwCommonWebActivity;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.toutiao.ToutiaoSDK;
import com.fenledor.mobile.utils.PermissionsUtils;

public class ZwPlatform {
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static ZwPlatform instance;

    private boolean mIsMoreAct = false;

    public static ZwPlatform getInstance() {
        if (instance == null) {
            instance = new ZwPlatform();
        }

        return instance;
    }

    /**
     * zwSetScreenOrientation passes these values 0 to 3 to ZwControlCenter unchanged; this class
     * does no range check.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;//竖屏
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;//横屏
    public static final int SCREEN_ORIENTATION_AUTO = 2;//自动旋转
    public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 3;//重力感应


    public void init(final Activity activity, ZwInitListener zwInitListener) {
        ZwConnectSDK.getInstance().initSDK(activity, zwInitListener);
        // ToutiaoSDK is only started on API 23 (Marshmallow) or later; on older devices only
        // ZwConnectSDK is initialised.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ToutiaoSDK.getInstance().initSDK(activity);
        }
    }

    public void login(final Activity activity) {
        ZwConnectSDK.getInstance().loginSDK(activity);
    }

    public void logout(final Activity activity) {
        ZwConnectSDK.getInstance().logout(activity);
    }

    public void onLauncherCreate(final Activity activity) {

    }

    public void queryAntiAddiction(final Activity activity) {

    }

    public void submitExtraData(final ZwUserExtraData zwUserExtraData) {
        ZwConnectSDK.getInstance().submitExtraData(zwUserExtraData);
    }

    public void exitSDK(final Activity activity) {
        ZwConnectSDK.getInstance().exitSDK(activity);
    }

    public void pay(Activity activity, final ZwPayParams zwPayParams) {
        ZwConnectSDK.getInstance().pay(activity, zwPayParams);
    }

    public void onLauncherNewIntent(final Intent intent) {

    }

    public void onLauncherResume(final Activity activity) {

    }

    /**
     * 客服中心
     */
    public void service(Activity activity) {
        // Builds the query string in a fixed key order, for example user 42, game 7, package p,
        // partner 3 gives "user_id=42&game_id=7&game_pkg=p&partner_id=3".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("user_id").append("=").append(ZwSDK.getInstance().getSDKUserID()).append("&")
                .append("game_id").append("=").append(ZwBaseInfo.gGame_id).append("&")
                .append("game_pkg").append("=").append(ZwBaseInfo.gGame_pkg).append("&")
                .append("partner_id").append("=").append(ZwBaseInfo.gPartner_id);
        // The support page opens in ZwCommonWebActivity, which is given the base address plus the
        // query string under the "url" extra.
        Intent intent = new Intent(activity, ZwCommonWebActivity.class);
        intent.putExtra("url", "https://sdk.gamesdk.example/v1/game/gamekefu?" + stringBuffer);
        activity.startActivity(intent);
    }


    /**
     * 控制横纵版横竖屏显示
     */
    public void zwSetScreenOrientation(int orientation) {
        ZwControlCenter.getInstance().setScreenOrientation(orientation);
    }


    public String getZwSdkVersion() {
        // The version is a fixed literal, so it must be edited by hand whenever the SDK changes.
        return "1.6.0";
    }

    public void onCreate(final Activity activity) {
        Log.e("fenledor", "onCreate");
        ZwSDK.getInstance().onCreate();
    }

    public void onStart(final Activity activity) {
        Log.e("fenledor", "onStart");
        ZwSDK.getInstance().onStart();
    }

    public void onResume(final Activity activity) {
        Log.e("fenledor", "onResume");
        // AppLog is told about resume and pause in the same methods that forward to ZwSDK, so both
        // see the same foreground periods.
        AppLog.onResume(activity);
        ZwSDK.getInstance().onResume();
    }

    public void onPause(final Activity activity) {
        Log.e("fenledor", "onPause");
        AppLog.onPause(activity);
        ZwSDK.getInstance().onPause();
    }

    public void onStop(final Activity activity) {
        Log.e("fenledor", "onStop");
        ZwSDK.getInstance().onStop();
    }

    public void onDestroy(final Activity activity) {
        Log.e("fenledor", "onDestroy");
        ZwSDK.getInstance().onDestroy();
    }

    public void onRestart(final Activity activity) {
        Log.e("fenledor", "onRestart");
        ZwSDK.getInstance().onRestart();
    }

    public void onBackPressed() {
        Log.e("fenledor", "onBackPressed");
        ZwSDK.getInstance().onBackPressed();
    }

    public void onConfigurationChanged(final Configuration newConfig) {
        Log.e("fenledor", "onConfigurationChanged");
        ZwSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionResult(final Activity activity, int requestCode, String[] permissions, int[] results) {
        //保存onRequestPermissionResult回调接口动态权限处理后续操作

        Log.e("fenledor", "onRequestPermissionResult");
        // PermissionsUtils and then ZwSDK receive the same request code, permissions and results,
        // so either can react to a grant or denial.
        PermissionsUtils.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, results);
        ZwSDK.getInstance().onRequestPermissionResult(requestCode, permissions, results);
    }

    public void onNewIntent(final Intent intent) {
        Log.e("fenledor", "onNewIntent");
        // The intent is passed on as is; this class does not read it.
        ZwSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("fenledor", "onActivityResult");
        // The request and result codes are forwarded untouched, so ZwSDK matches them against
        // requests it started itself.
        ZwSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e("fenledor", "onWindowFocusChanged");
        ZwSDK.getInstance().onWindowFocusChanged(hasFocus);
    }


}
