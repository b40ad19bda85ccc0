/*
 * Username registration dialog, opened from the phone registration dialog. onClick trims the name
 * and password, rejects empty values and values under six characters, then register posts them
 * through LoginImplAPI.userRegister behind the loading dialog. On server code 200 it stores the
 * user in ZwBaseInfo.gUser, passes the credentials to ZwLoginControl, dismisses and clears the
 * activity's fragment back stack. On any other code it cancels the loading dialog and reports
 * through ZwSDK.onResult.
 */
package com.fenledor.mobile.dialog;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.UserBean;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.platform.ZwLoginControl;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwUserRegisterDialog extends ZwBaseDialogFragment implements View.OnClickListener {

    private TextView fenledor_tv_back;
    private EditText  fenledor_et_userName;
    private EditText  fenledor_et_password;
    private CheckBox  fenledor_cb_checkBox;
    private Button fenledor_btn_register;
    private String name;
    private String password;

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_user_register";
    }

    @Override
    public void initView(View view) {
        fenledor_tv_back = view.findViewById(ZwUtils.addRInfo("id", "fenledor_user_back"));
        fenledor_tv_back.setOnClickListener(this);
        fenledor_et_userName = view.findViewById(ZwUtils.addRInfo("id", "fenledor_et_register_name"));
        fenledor_et_password = view.findViewById(ZwUtils.addRInfo("id", "fenledor_et_register_password"));
        // The register control is a Button even though its id name starts with "fenledor_iv".
        fenledor_btn_register = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_register"));
        fenledor_btn_register.setOnClickListener(this);
        fenledor_cb_checkBox = view.findViewById(ZwUtils.addRInfo("id", "fenledor_cb_register_password"));
        // Checked shows the password as plain text; unchecked masks it.
        fenledor_cb_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    fenledor_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    fenledor_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == fenledor_tv_back){
            // Back only dismisses this dialog, so the phone registration dialog underneath is
            // shown again.
            dismiss();
        }else if (v == fenledor_btn_register){
            name = fenledor_et_userName.getText().toString().trim();
            password = fenledor_et_password.getText().toString().trim();
            // The empty check comes before the length check, and length is counted after trimming:
            // for example, name "abc12" (5 chars) with a valid password gets the length message.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)){
                ToastUtil.showShort(getActivity(), "账号密码不能为空");
            } else  if (name.length() < 6 || password.length() < 6){
                ToastUtil.showShort(getActivity(), "账号密码长度不能小于6位");
            } else {
                register(name, password);
            }
        }
    }

    private void register(final String userName, final String password) {
        ZWLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.userRegister(userName, password, new ZwHttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                if (user.getCode() == 200) {
                    // The global user is set before the login handoff so that later readers of
                    // gUser see the new account.
                    ZwBaseInfo.gUser = user.getData();
                    ZwLoginControl.getInstance().startFloatViewService(getActivity(), userName, password, false);
                    dismiss();
                    popBackStack();
                } else {
                    ZWLoadingDialog.cancelDialogForLoading();
                    ToastUtil.showShort(getActivity(), user.getMsg());
                    // A rejected registration reports code 5 with the server message, then code 40
                    // with fixed text.
                    ZwSDK.getInstance().onResult(5, user.getMsg());
                    ZwSDK.getInstance().onResult(40, "register failed");
                }
            }

            @Override
            public void onFailed(String msg) {
                ZWLoadingDialog.cancelDialogForLoading();
                // A network failure reports only code 5 and shows no toast.
                ZwSDK.getInstance().onResult(5, msg);
            }
        });
    }

    //清空退出栈
    private void popBackStack() {
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        //获取当前退出栈中的数量
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        // Logs the entry count at error level under the tag "TAG".
        Log.e("TAG","count： " + backStackEntryCount);
        // The count is fixed before the loop because popBackStack only queues each pop; every call
        // removes one entry, including the one added when the phone dialog opened this dialog.
        for (int i = 0; i < backStackEntryCount; i++) {
            fragmentManager.popBackStack();
        }
    }
}
