/*
 * Phone-binding form that subclasses reuse. onClick routes taps on close, get-code and confirm,
 * and checks the input fields before any network call. callback builds a handler that hides the
 * loading dialog, toasts the server message, and on code 200 either starts a 60-second countdown
 * on the code button or closes the dialog. Subclasses change the layout, the code type and what
 * submit sends.
 */
package com.fenledor.mobile.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.utils.CodeCountDownUtils;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwBindPhoneDialog extends ZwBaseDialogFragment implements View.OnClickListener {

    private EditText fenledor_et_phone;
    private EditText fenledor_et_code;
    private Button fenledor_btn_code;
    private ImageView fenledor_iv_close;
    private ImageView fenledor_iv_confirm;
    private CodeCountDownUtils mCodeCountDown;

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_bind_phone";
    }

    @Override
    public void initView(View view) {
        fenledor_et_phone = view.findViewById(ZwUtils.addRInfo("id", "fenledor_et_bind_phone"));
        fenledor_et_code = view.findViewById(ZwUtils.addRInfo("id", "fenledor_et_bind_code"));
        fenledor_btn_code = view.findViewById(ZwUtils.addRInfo("id", "fenledor_btn_bind_code"));
        fenledor_btn_code.setOnClickListener(this);
        fenledor_iv_close = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_bind_close"));
        fenledor_iv_close.setOnClickListener(this);
        fenledor_iv_confirm = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_bind_confirm"));
        fenledor_iv_confirm.setOnClickListener(this);
    }

    /**
     * Sent as the type of the code request; subclasses override it for other flows.
     */
    protected String getCodeType() {
        return "bindphone";
    }

    protected void submit(String phone, String code, ZwHttpCallback<BaseResponse> callback) {
        LoginImplAPI.bindPhone(phone, code, callback);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed on every click, so input made only of spaces counts as
        // empty.
        String phone = fenledor_et_phone.getText().toString().trim();
        String code = fenledor_et_code.getText().toString().trim();
        // Close is checked first, so it still works when the phone field is empty.
        if (v == fenledor_iv_close) {
            dismiss();
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(getActivity(), fenledor_et_phone.getHint() + "不能为空");
        } else if (v == fenledor_btn_code) {
            LoginImplAPI.getCode(phone, getCodeType(), callback(true));
        } else if (v == fenledor_iv_confirm) {
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(getActivity(), fenledor_et_code.getHint() + "不能为空");
            } else {
                submit(phone, code, callback(false));
            }
        }
    }

    /**
     * Shows the loading dialog as soon as it is called, so it must only be called right before the
     * request is sent. Both result paths cancel that dialog.
     */
    private ZwHttpCallback<BaseResponse> callback(final boolean isCode) {
        ZWLoadingDialog.showDialogForLoading(getActivity());
        return new ZwHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                ZWLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(getActivity(), data.getMessage());
                // Example: a 200 reply to a code request starts a 60000 ms countdown that ticks
                // every 1000 ms. A 200 reply to submit closes the dialog. Any other code only
                // shows the message.
                if (data.getCode() == 200 && isCode) {
                    // The countdown is created once and restarted on later code requests.
                    if (mCodeCountDown == null) {
                        mCodeCountDown = new CodeCountDownUtils(1000 * 60, 1000, fenledor_btn_code);
                    }
                    mCodeCountDown.start();
                } else if (data.getCode() == 200) {
                    dismiss();
                }
            }

            @Override
            public void onFailed(String msg) {
                ZWLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(getActivity(), msg);
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown together with the view whose button it updates.
        super.onDestroyView();
        if (mCodeCountDown != null) {
            mCodeCountDown.cancel();
        }
    }
}
