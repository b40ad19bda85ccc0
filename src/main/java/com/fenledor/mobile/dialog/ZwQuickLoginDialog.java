/*
 * Shows the account just created for one-tap login, with its username and password read from
 * ZwBaseInfo.gUser and a message from the SDK init data. When save_msg_state is 1, it takes a
 * single screenshot through ScreenshotUtils after the first layout pass. The back key is
 * swallowed, so only the two buttons close the dialog. The bind-phone button opens
 * ZwBindPhoneDialog when the user's open_bind is 2 and otherwise just dismisses.
 */
package com.fenledor.mobile.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.utils.ScreenshotUtils;
import com.fenledor.mobile.utils.ZwUtils;

import java.io.IOException;

//快速一键登录
public class ZwQuickLoginDialog extends ZwBaseDialogFragment implements View.OnClickListener {

    private TextView  fenledor_tv_userName;
    private TextView  fenledor_tv_password;
    private TextView  fenledor_tv_msg;
    private ImageView fenledor_iv_binding_phone;
    private ImageView fenledor_iv_enter;

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_quick_login";
    }

    @Override
    public void initView(View view) {
        // Closes any loading dialog that is still showing from the step that opened this one.
        ZWLoadingDialog.cancelDialogForLoading();
        fenledor_tv_userName = view.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_quick_name"));
        // ZwBaseInfo.gUser must be set before this dialog is shown, or these calls throw.
        fenledor_tv_userName.setText(ZwBaseInfo.gUser.getUsername());
        fenledor_tv_password = view.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_quick_password"));
        fenledor_tv_password.setText(ZwBaseInfo.gUser.getPassword());
        fenledor_tv_msg = view.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_msg"));
        fenledor_iv_binding_phone = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_quick_bind_phone"));
        fenledor_iv_binding_phone.setOnClickListener(this);
        fenledor_iv_enter = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_quick_enter"));
        fenledor_iv_enter.setOnClickListener(this);
        if (ZwSDK.getInstance().getInitData().getData().getSave_msg_state() == 1) {
            fenledor_tv_msg.setText(ZwSDK.getInstance().getInitData().getData().getJietu_msg());
            //布局完成后截图保存账号信息
            fenledor_tv_userName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        ScreenshotUtils.copytocustompicturelib((Activity) ZwBaseInfo.gContext);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If saving fails, the init-data message is replaced with a prompt to
                        // write the credentials down.
                        fenledor_tv_msg.setText("截图保存失败，请记下账号密码");
                    }
                    fenledor_tv_userName.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else {
            fenledor_tv_msg.setText(ZwSDK.getInstance().getInitData().getData().getJietu_msg());
        }

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Consuming back leaves the enter and bind-phone buttons as the only ways out.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == fenledor_iv_enter) {
            dismiss();
        } else if (v == fenledor_iv_binding_phone) {

            // The bind dialog is shown from this fragment's manager before this one dismisses.
            if (ZwBaseInfo.gUser.getOpen_bind() == 2) {
                ZwBindPhoneDialog dg = new ZwBindPhoneDialog();
                dg.show(getFragmentManager(), "ZwBindPhoneDialog");
                dismiss();
            } else {
                dismiss();
            }
        }
    }
}
