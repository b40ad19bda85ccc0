/*
 * Drives the login flow. sdkLogin checks a restriction flag, and login then shows either the
 * auto-login dialog, when a saved auto-login flag is set, or the manual login dialog. The
 * auto-login dialog's timeout callback logs in with the saved account and password; on success the
 * user data lands in ZwBaseInfo.gUser and startFloatViewService finishes the session. That method
 * saves the credentials, shows the float view and reports the login result. Then, depending on
 * fields of gUser, it shows a blocking dialog, shows bind prompts or starts periodic checks
 * through HandlerThreadUtils.
 */
package com.fenledor.mobile.platform;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.dialog.ZWLoadingDialog;
import com.fenledor.mobile.dialog.ZwAutoLoginDialog;
import com.fenledor.mobile.dialog.ZwBindCardDialog;
import com.fenledor.mobile.dialog.ZwBindPhoneDialog;
import com.fenledor.mobile.dialog.ZwLoginDialog;
import com.fenledor.mobile.dialog.callback.ZwSwiAccountCallBack;
import com.fenledor.mobile.floatview.ZwFloatView;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.UserBean;
import com.fenledor.mobile.net.entity.UserData;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.utils.HandlerThreadUtils;
import com.fenledor.mobile.utils.JsonUtil;
import com.fenledor.mobile.utils.ZwDialogUtils;
import com.fenledor.mobile.utils.ZwGetAccountUtil;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwLoginControl {

    private static ZwLoginControl instance;

    public static ZwLoginControl getInstance() {
        if (instance == null) {
            instance = new ZwLoginControl();
        }
        return instance;
    }

    /**
     * When ZwBaseInfo.restricted_login is true, the call only logs, and no dialog or callback
     * follows.
     */
    public void sdkLogin(Activity activity) {
        if (!ZwBaseInfo.restricted_login) {
            login(activity);
        } else {
            Log.e("fenledor", "no login");
        }
    }

    /**
     * 登录：已开启自动登录时走自动登录，否则弹出登录框
     *
     * @param activity 上下文
     */
    private void login(Activity activity) {
        // The float view is removed before any login UI appears; startFloatViewService starts it
        // again after a successful login.
        ZwFloatView.getInstance().onDestroyFloatView();
        // isAutoLogin reads the flag that ZwGetAccountUtil.saveLoginInfo sets to true, so after
        // any saved login the next call takes the auto-login route.
        if (isAutoLogin(activity)) {
            initAutoLogin(activity);
        } else {
            ZwLoginDialog dialog = new ZwLoginDialog();
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            transaction.add(dialog, "ZwLoginDialog");
            transaction.addToBackStack(null);
            // commitAllowingStateLoss lets the commit go through even after the activity state has
            // been saved, where commit would throw. Adding to the back stack lets Back pop the
            // dialog.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 使用已保存的账号密码自动登录
     *
     * @param activity 上下文
     */
    public void initAutoLogin(Activity activity) {
        // The dialog gets the saved account name and two callbacks. The autoLoginOrSwitchAccount
        // test expects timeOutLogin to run after about three seconds unless the switch button was
        // pressed first.
        ZwAutoLoginDialog zwAutoLoginDialog = new ZwAutoLoginDialog(new ZwSwiAccountCallBack() {
            @Override
            public void timeOutLogin() {

                // These are the same preference keys that saveLoginInfo writes. If nothing was
                // saved, both read as empty strings and the request is still sent.
                String account = ZwUtils.getStringKeyForValue(activity, "fenledor_account");
                String password = ZwUtils.getStringKeyForValue(activity, "fenledor_password");

                LoginImplAPI.login(account, password, new ZwHttpCallback<UserBean>() {

                    @Override
                    public void onSuccess(UserBean userBean) {
                        // Only code 200 counts as success. Any other code is shown as a toast and
                        // reported as result 5 (login failed) with the server message.
                        if (userBean.getCode() == 200) {
                            ZwBaseInfo.gUser = userBean.getData();
                            // Passing isSave as true makes startFloatViewService report result 4
                            // rather than 39.
                            startFloatViewService(activity, account, password, true);
                        } else {
                            ToastUtil.showShort(activity, userBean.getMsg());
                            ZwSDK.getInstance().onResult(5, userBean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.showShort(activity, msg);
                        ZwSDK.getInstance().onResult(5, msg);
                    }

                });


            }

            @Override
            public void swiAccount() {
                // Uses the same dialog and tag as the manual path in login, so a lookup of
                // "ZwLoginDialog" finds it either way.
                ZwLoginDialog dialog = new ZwLoginDialog();
                FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                transaction.add(dialog, "ZwLoginDialog");
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }


        }, ZwUtils.getStringKeyForValue(activity, "fenledor_account"));

        FragmentManager manager = activity.getFragmentManager();
        //开启事务
        FragmentTransaction ft = manager.beginTransaction();
        //添加或替换碎片
        ft.add(zwAutoLoginDialog, activity.getClass().getSimpleName());
        //提交事务
        ft.commitAllowingStateLoss();
    }

    /**
     * 开启悬浮按钮功能
     *
     * @param activity 上下文
     */
    public void startFloatViewService(final Activity activity, String account, String password, boolean isSave) {
        // Precondition: ZwBaseInfo.gUser must already be set, because every later step reads it.
        // First any loading dialog still on screen is closed.
        ZWLoadingDialog.cancelDialogForLoading();

        // An empty account or password skips saving, so the saved list and the auto-login flag
        // stay unchanged.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            ZwGetAccountUtil.saveLoginInfo(activity, account, password);
        }

        ZwFloatView.getInstance().startFloatView(activity);

        // Example: user_id "uplayer01" and username "player01" give
        // {"user_id":"uplayer01","username":"player01","access_token":...,"sdk_token":...}.
        String result = JsonUtil.getThirdLoginParam(ZwBaseInfo.gUser.getUser_id(), ZwBaseInfo.gUser.getUsername(),
                ZwBaseInfo.gUser.getAccess_token(), ZwBaseInfo.gUser.getSdk_token());

        ZwSDK.getInstance().onLoginResult(result);
        // The welcome toast uses the account passed in, not the username in gUser.
        show(activity, account);

        // isSave only picks the reported code, 4 for login or 39 for register and login; both
        // carry the user id.
        if (isSave) {
            Log.e("fenledor", "fenledor login");
            ZwSDK.getInstance().onResult(4, ZwBaseInfo.gUser.getUser_id());
        } else {
            Log.e("fenledor", "fenledor register");
            ZwSDK.getInstance().onResult(39, ZwBaseInfo.gUser.getUser_id());
        }

        // The three branches exclude each other. In the first, count_open 1 with remained_ts 0 and
        // age 0 sets force_bind to 3 and shows a non-cancelable dialog whose only button opens
        // ZwBindCardDialog.
        if (ZwBaseInfo.gUser.getCount_open() == 1
                && ZwBaseInfo.gUser.getRemained_ts() == 0 && ZwBaseInfo.gUser.getAge() == 0) {

            ZwBaseInfo.gUser.setForce_bind(3);
            ZwDialogUtils.loginDialog(activity, ZwBaseInfo.gUser.getMsg());
        } else if ((ZwBaseInfo.gUser.getCount_open() == 1 || ZwBaseInfo.gUser.getNight_open_sign_out() == 1)
                && ZwBaseInfo.gUser.getRemained_ts() == 0 && (ZwBaseInfo.gUser.getAge() > 0 && ZwBaseInfo.gUser.getAge() < 18)) {
            // In the second, count_open or night_open_sign_out is 1, remained_ts is 0 and age is 1
            // to 17; this shows the dialog whose only button reports result 9 and finishes the
            // activity.
            ZwDialogUtils.Dialog(activity, ZwBaseInfo.gUser.getMsg());
        } else {
            // Otherwise, bind prompts appear only while remained_ts is nonzero. For example,
            // count_open 0 with remained_ts 0 shows nothing here.
            if (ZwBaseInfo.gUser.getRemained_ts() != 0) {
                isBinding(activity, ZwBaseInfo.gUser);
            }

            // The periodic check starts when either switch is 1 and age is below 18, age 0
            // included. check_ts is passed as the delay in seconds between checks.
            if ((ZwBaseInfo.gUser.getCount_open() == 1 || ZwBaseInfo.gUser.getNight_open_sign_out() == 1) && ZwBaseInfo.gUser.getAge() < 18) {
                HandlerThreadUtils.getInstance().startThread(activity, ZwBaseInfo.gUser.getCheck_ts());
            }
        }
    }

    public void show(Context context, String text) {
        ToastUtil.showShort(context, text + ",欢迎进入游戏");
    }

    /**
     * open_bind picks which binding is asked for. With 1, the phone is asked for first, then the
     * ID card once the phone is bound; 2 asks only for the phone; 3 asks only for the ID card; any
     * other value shows nothing. At most one dialog appears per call, and both kinds use the tag
     * "BindCardDialog".
     */
    public void isBinding(Activity activity, UserData userInfo) {
        if (userInfo.getOpen_bind() == 1) {
            if (userInfo.getIs_bind_phone() == 0) {
                ZwBindPhoneDialog bindPhoneDialog = new ZwBindPhoneDialog();
                bindPhoneDialog.show(activity.getFragmentManager(), "BindCardDialog");
            } else {
                if (userInfo.getIs_idcard_check() == 0) {
                    ZwBindCardDialog bindCardDialog = new ZwBindCardDialog();
                    bindCardDialog.show(activity.getFragmentManager(), "BindCardDialog");
                }
            }
        } else if (userInfo.getOpen_bind() == 2) {
            if (userInfo.getIs_bind_phone() == 0) {
                ZwBindPhoneDialog bindPhoneDialog = new ZwBindPhoneDialog();
                bindPhoneDialog.show(activity.getFragmentManager(), "BindCardDialog");
            }
        } else if (userInfo.getOpen_bind() == 3) {
            if (userInfo.getIs_idcard_check() == 0) {
                ZwBindCardDialog bindCardDialog = new ZwBindCardDialog();
                bindCardDialog.show(activity.getFragmentManager(), "BindCardDialog");
            }
        }
    }

    public boolean isAutoLogin(Context context) {
        return ZwUtils.getStringKeyForBoolValue(context, "fenledor_auto_login");
    }
}
