/*
 * Real-name form built on ZwBindPhoneDialog. It reuses the same view ids and empty-field checks,
 * then sends the first field as the name and the second as the ID number through bindCard.
 */
package com.fenledor.mobile.dialog;

import android.view.View;

import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.utils.ZwUtils;

/**
 * 实名认证: 姓名 + 身份证号, 强制实名(force_bind == 3)时不能关闭
 */
public class ZwBindCardDialog extends ZwBindPhoneDialog {

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_bind_card";
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Reads ZwBaseInfo.gUser, so the dialog may only be shown after login. The close view is
        // hidden and setCancelable(false) stops back and outside taps from dismissing it.
        if (ZwBaseInfo.gUser.getForce_bind() == 3) {
            view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_bind_close")).setVisibility(View.GONE);
            setCancelable(false);
        }
    }

    @Override
    protected void submit(String name, String idcard, ZwHttpCallback<BaseResponse> callback) {
        LoginImplAPI.bindCard(name, idcard, callback);
    }
}
