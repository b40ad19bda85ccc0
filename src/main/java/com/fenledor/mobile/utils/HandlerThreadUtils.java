/*
 * Polls the server on a main-looper Handler. startThread schedules a runnable every checkTs
 * seconds that calls LoginImplAPI.checkUser, and polling ends with a dialog when the reply reports
 * remained_ts 0. mRunnable is the single active poll: stopThread clears it, and starting a new
 * poll cancels the old one.
 */
package com.fenledor.mobile.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.UserBean;

public class HandlerThreadUtils {
    private static HandlerThreadUtils instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mRunnable;

    public static HandlerThreadUtils getInstance() {
        if (instance == null) {
            instance = new HandlerThreadUtils();
        }
        return instance;
    }

    public void startThread(final Activity activity, int checkTs) {
        stopThread();
        // checkTs 30 gives 30,000 ms; the 1000L factor makes the product a long.
        final long delay = checkTs * 1000L;
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Each runnable compares itself with mRunnable when a reply arrives. Replies to a
                // poll that was stopped or replaced are therefore ignored and do not reschedule
                // it.
                final Runnable check = this;
                LoginImplAPI.checkUser(new ZwHttpCallback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean data) {
                        if (mRunnable != check) {
                            return;
                        }
                        // Code 200 with remained_ts 0 ends polling and shows the exit dialog. Any
                        // other reply, including a failed request, schedules the next check after
                        // the same delay.
                        if (data.getCode() == 200 && data.getData().getRemained_ts() == 0) {
                            stopThread();
                            ZwDialogUtils.Dialog(activity, data.getData().getMsg());
                        } else {
                            mHandler.postDelayed(check, delay);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (mRunnable == check) {
                            mHandler.postDelayed(check, delay);
                        }
                    }
                });
            }
        };
        mHandler.postDelayed(mRunnable, delay);
    }

    public void stopThread() {
        // This removes only pending posts. A request already in flight still returns, but the
        // identity check then ignores it.
        mHandler.removeCallbacks(mRunnable);
        mRunnable = null;
    }
}
