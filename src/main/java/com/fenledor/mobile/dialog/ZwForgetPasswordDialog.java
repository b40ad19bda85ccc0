/*
 * Password-reset form that reuses the phone-binding flow. It asks for a findpwd code, and on
 * confirm it sends the phone, the code and the trimmed new password to findPassword.
 */
package com.fenledor.mobile.dialog;

import android.view.View;
import android.widget.EditText;

import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwForgetPasswordDialog extends ZwBindPhoneDialog {

    private EditText fenledor_et_password;

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_forget_password";
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Looked up after super.initView, which binds the shared phone and code fields. The
        // parent's onClick checks only the phone and code, so this field's text is sent as typed,
        // once trimmed.
        fenledor_et_password = view.findViewById(ZwUtils.addRInfo("id", "fenledor_et_forget_password"));
    }

    @Override
    protected String getCodeType() {
        return "findpwd";
    }

    @Override
    protected void submit(String phone, String code, ZwHttpCallback<BaseResponse> callback) {
        LoginImplAPI.findPassword(phone, code, fenledor_et_password.getText().toString().trim(), callback);
    }
}
