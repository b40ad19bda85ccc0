/*
 * Shows the saved account with a logging-in message. After 2000 ms on the main thread it dismisses
 * itself and calls timeOutLogin. Tapping switch account cancels that pending call and calls
 * swiAccount instead, so only one of the two callbacks ever fires.
 */
package com.fenledor.mobile.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.dialog.callback.ZwSwiAccountCallBack;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwAutoLoginDialog extends ZwBaseDialogFragment {
    private final ZwSwiAccountCallBack mCallBack;
    private final String mAccount;
    /**
     * Bound to the main looper, so the delayed login runs on the UI thread, where the dialog can
     * be dismissed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLogin = new Runnable() {
        @Override
        public void run() {
            // dismissAllowingStateLoss is used because the delayed run may fire after the activity
            // has saved its state, and plain dismiss would throw there.
            dismissAllowingStateLoss();
            mCallBack.timeOutLogin();
        }
    };

    public ZwAutoLoginDialog(ZwSwiAccountCallBack callBack, String account) {
        mCallBack = callBack;
        mAccount = account;
    }

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_auto_login";
    }

    @Override
    public void initView(View view) {
        TextView account = view.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_auto_account"));
        account.setText(mAccount + "，正在登录...");
        Button switchAccount = view.findViewById(ZwUtils.addRInfo("id", "fenledor_btn_switch_account"));
        switchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing mLogin first stops the timer from also calling timeOutLogin later.
                mHandler.removeCallbacks(mLogin);
                dismissAllowingStateLoss();
                mCallBack.swiAccount();
            }
        });
        // The timer starts when the view is built, and 2000 ms later the login goes ahead unless
        // switch account was tapped.
        mHandler.postDelayed(mLogin, 2000);
    }
}
