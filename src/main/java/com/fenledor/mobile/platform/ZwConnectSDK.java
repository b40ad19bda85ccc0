/*
 * Entry point that the game calls. initSDK stores the context, loads config from assets, registers
 * the listener, and then runs the init request once the storage permission check calls back.
 * Login, logout, role reporting, exit and pay all build on that state, and results go back through
 * ZwSDK.onResult with numeric codes, so initSDK must run before the others. pay stores the params,
 * creates an order, and opens the pay-method dialog when that succeeds.
 */
package com.fenledor.mobile.platform;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.dialog.ZwStartPayDialog;
import com.fenledor.mobile.floatview.ZwFloatView;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.api.PayImplApi;
import com.fenledor.mobile.net.bean.OrderBean;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.net.entity.InitBean;
import com.fenledor.mobile.utils.HandlerThreadUtils;
import com.fenledor.mobile.utils.PermissionsUtils;
import com.fenledor.mobile.utils.ZwUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public class ZwConnectSDK {
    private static ZwConnectSDK instance;

    public static ZwConnectSDK getInstance() {
        if (instance == null) {
            instance = new ZwConnectSDK();
        }
        return instance;
    }

    /**
     * Order matters here: readConfig must fill the game fields before LoginImplAPI.init, because
     * post adds them to the request, and the listener must be set before any onResult.
     */
    public void initSDK(final Activity activity, ZwInitListener zwInitListener) {
        ZwBaseInfo.gContext = activity;
        readConfig(activity);
        ZwSDK.getInstance().setListener(zwInitListener);
        // The init request sits inside the runnable handed to checkPermissions, so it waits until
        // that runnable is run.
        PermissionsUtils.getInstance().checkPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                    @Override
                    public void run() {
                        LoginImplAPI.init(new ZwHttpCallback<InitBean>() {
                            @Override
                            public void onSuccess(InitBean data) {
                                // Code 200 stores the reply and its restricted_login flag, then
                                // reports 1. Any other code, or a transport failure, reports 2
                                // with the message.
                                if (data.getCode() == 200) {
                                    ZwSDK.getInstance().setInitData(data);
                                    ZwBaseInfo.restricted_login = data.getData().isRestricted_login();
                                    ZwSDK.getInstance().onResult(1, "init success");
                                } else {
                                    ZwSDK.getInstance().onResult(2, data.getMsg());
                                }
                            }

                            @Override
                            public void onFailed(String msg) {
                                ZwSDK.getInstance().onResult(2, msg);
                            }
                        });
                    }
                });
    }

    private void readConfig(Activity activity) {
        Properties properties = new Properties();
        // try-with-resources closes the reader. A missing or unreadable file is only logged, which
        // leaves every property null except base_url, which keeps its default.
        try (InputStreamReader reader = new InputStreamReader(activity.getAssets().open("fenledor_config.properties"), "UTF-8")) {
            properties.load(reader);
        } catch (IOException e) {
            Log.e("fenledor", "fenledor_config.properties: " + e);
        }
        ZwBaseInfo.gGame_id = properties.getProperty("game_id");
        ZwBaseInfo.gGame_pkg = properties.getProperty("game_pkg");
        ZwBaseInfo.gPartner_id = properties.getProperty("partner_id");
        ZwBaseInfo.gToutiao_appid = properties.getProperty("toutiao_appid");
        // Falls back to the current gBaseUrl when the file has no base_url entry.
        ZwBaseInfo.gBaseUrl = properties.getProperty("base_url", ZwBaseInfo.gBaseUrl);
    }

    public void loginSDK(Activity activity) {
        ZwLoginControl.getInstance().sdkLogin(activity);
    }

    public void logout(Activity activity) {
        // All the cleanup, from clearing the user to stopping the thread, finishes before 8 is
        // reported, so the listener sees the logged-out state.
        ZwBaseInfo.gUser = null;
        ZwUtils.setStringKeyForBoolValue(activity, "fenledor_auto_login", false);
        ZwFloatView.getInstance().onDestroyFloatView();
        HandlerThreadUtils.getInstance().stopThread();
        ZwSDK.getInstance().onResult(8, "logout");
    }

    /**
     * Both outcomes are only logged, and no result reaches the game's listener.
     */
    public void submitExtraData(ZwUserExtraData zwUserExtraData) {
        LoginImplAPI.submitRole(zwUserExtraData, new ZwHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                Log.e("fenledor", "submitExtraData: " + data.getMessage());
            }

            @Override
            public void onFailed(String msg) {
                Log.e("fenledor", "submitExtraData: " + msg);
            }
        });
    }

    /**
     * Confirming reports 9 to the listener before finishing the activity; canceling does nothing.
     */
    public void exitSDK(final Activity activity) {
        new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZwSDK.getInstance().onResult(9, "exit");
                        activity.finish();
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * The params are stored in ZwControlCenter before the request is sent, and the order is stored
     * next to them on success.
     */
    public void pay(final Activity activity, ZwPayParams zwPayParams) {
        ZwControlCenter.getInstance().setPayParams(zwPayParams);
        PayImplApi.createOrder(zwPayParams, new ZwHttpCallback<OrderBean>() {
            @Override
            public void onSuccess(OrderBean data) {
                // Code 200 saves the order and shows ZwStartPayDialog on the given activity. Any
                // other code, or a transport failure, reports 11 with the message.
                if (data.getCode() == 200) {
                    ZwControlCenter.getInstance().setOrder(data.getData());
                    ZwStartPayDialog dialog = new ZwStartPayDialog();
                    dialog.show(activity.getFragmentManager(), "ZwStartPayDialog");
                } else {
                    ZwSDK.getInstance().onResult(11, data.getMessage());
                }
            }

            @Override
            public void onFailed(String msg) {
                ZwSDK.getInstance().onResult(11, msg);
            }
        });
    }
}
