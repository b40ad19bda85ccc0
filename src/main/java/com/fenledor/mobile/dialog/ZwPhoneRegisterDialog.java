/*
 * Phone-number registration dialog: onClick validates the phone, SMS code and password, then
 * either requests a code or submits all three. It requests a code through LoginImplAPI.getCode
 * with type "regphone" and registers through LoginImplAPI.phoneRegister. Both requests show the
 * shared ZWLoadingDialog, and their callbacks cancel it. A successful code request starts a
 * 60-second countdown bound to the get-code button, which onDestroyView cancels. A successful
 * registration stores the user in ZwBaseInfo.gUser, passes the credentials to ZwLoginControl and
 * clears the activity's fragment back stack.
 */
package com.fenledor.mobile.dialog;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.net.entity.UserBean;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.platform.ZwLoginControl;
import com.fenledor.mobile.utils.CodeCountDownUtils;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwPhoneRegisterDialog extends ZwBaseDialogFragment implements View.OnClickListener {

    private TextView fenledor_tv_back;
    private EditText  fenledor_et_phoneNumber;
    private EditText  fenledor_et_code;
    private EditText  fenledor_et_password;
    private CheckBox  fenledor_cb_checkBox;
    private ImageView fenledor_iv_determine;
    private Button    fenledor_btn_getCode;
    private ImageView fenledor_iv_register;

    /**
     * Written by both the get-code click and the confirm click; getCode reads this field instead
     * of taking a parameter, so it must be set before getCode runs.
     */
    private String mPhone;
    private String mPassword;
    /**
     * 倒计时发送验证码
     */
    protected CodeCountDownUtils mCodeCountDown;

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_phone_register";
    }

    @Override
    public void initView(View view) {
        // Every view id comes from ZwUtils.addRInfo with the type "id" and a name, not from R
        // constants, so these names must match the layout.
        fenledor_tv_back = view.findViewById(ZwUtils.addRInfo("id", "fenledor_phone_register_back"));
        fenledor_tv_back.setOnClickListener(this);
        fenledor_et_phoneNumber = view.findViewById(ZwUtils.addRInfo("id", "fenledor_et_phone_name"));
        fenledor_et_code = view.findViewById(ZwUtils.addRInfo("id", "fenledor_et_phone_code"));
        fenledor_et_password = view.findViewById(ZwUtils.addRInfo("id", "fenledor_et_phone_password"));
        fenledor_btn_getCode = view.findViewById(ZwUtils.addRInfo("id", "fenledor_btn_security"));
        fenledor_btn_getCode.setOnClickListener(this);
        fenledor_iv_determine = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_phone_register"));
        fenledor_iv_determine.setOnClickListener(this);
        fenledor_iv_register = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_zw_register"));
        fenledor_iv_register.setOnClickListener(this);
        fenledor_cb_checkBox = view.findViewById(ZwUtils.addRInfo("id", "fenledor_cb_password"));
        // Checked shows the password as plain text; unchecked masks it again.
        fenledor_cb_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fenledor_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    fenledor_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, so a branch runs only for the exact view registered in
        // initView.
        if (v == fenledor_tv_back) {
            dismissAllowingStateLoss();
        } else if (v == fenledor_iv_register) {
            // Opens username registration on top of this dialog and puts it on the back stack, so
            // back returns here; popBackStack after a later successful registration also removes
            // it.
            ZwUserRegisterDialog dialog = new ZwUserRegisterDialog();
            //开启一个Fragment的事务，导航到另一个Fragment
            FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
            transaction.add(dialog, "ZwUserRegisterDialog");
            //加入到退出栈
            transaction.addToBackStack(null);
            // Allows the commit even after the activity has saved its state, at the risk of losing
            // this transaction if state is restored.
            transaction.commitAllowingStateLoss();
        } else if (v == fenledor_iv_determine) {
            // Inputs are trimmed first, so whitespace-only input counts as empty; checks run
            // phone, then code, then password, and only the first failure is shown.
            mPhone = fenledor_et_phoneNumber.getText().toString().trim();
            String code = fenledor_et_code.getText().toString().trim();
            mPassword = fenledor_et_password.getText().toString().trim();
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtil.showShort(getActivity(), "手机号码不能为空");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(getActivity(), "验证码不能为空");
            } else if (TextUtils.isEmpty(mPassword)) {
                ToastUtil.showShort(getActivity(), "密码不能为空");
            } else {
                register(mPhone, code, mPassword);
            }
        } else if (v == fenledor_btn_getCode) {
            // Requesting a code needs only the phone number.
            mPhone = fenledor_et_phoneNumber.getText().toString().trim();
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtil.showShort(getActivity(), "手机号码不能为空");
            } else {
                getCode();
            }
        }
    }


    private void getCode() {
        ZWLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.getCode(mPhone, "regphone", new ZwHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                ZWLoadingDialog.cancelDialogForLoading();
                // Only server code 200 counts as success; any other code, like onFailed, just
                // shows the message and leaves the button as it was.
                if (data.getCode() == 200) {
                    if (mCodeCountDown == null) {
                        // 60000 ms in total with 1000 ms ticks, driven on the get-code button;
                        // later successes restart the same instance.
                        mCodeCountDown = new CodeCountDownUtils(1000 * 60, 1000, fenledor_btn_getCode);
                    }
                    mCodeCountDown.start();
                    ToastUtil.showShort(getActivity(), data.getMessage());
                } else {
                    ToastUtil.showShort(getActivity(), data.getMessage());
                }
            }

            @Override
            public void onFailed(String msg) {
                ZWLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(getActivity(), msg);
            }
        });
    }

    private void register(final String phone, String code, final String password) {
        ZWLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.phoneRegister(phone, code, "regphone", password, new ZwHttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                if (user.getCode() == 200) {
                    // The global user is stored before the login handoff, so ZwLoginControl and
                    // later dialogs that read gUser see the new account.
                    ZwBaseInfo.gUser = user.getData();
                    ZwLoginControl.getInstance().startFloatViewService(getActivity(), phone, password, false);
                    dismiss();
                    popBackStack();
                } else {
                    ZWLoadingDialog.cancelDialogForLoading();
                    ToastUtil.showShort(getActivity(), user.getMsg());
                    // A non-200 reply reports twice: code 5 with the server message, then code 40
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so its ticks no longer update the button after the view is gone.
        if (mCodeCountDown != null) {
            mCodeCountDown.cancel();
        }
    }

    //清空退出栈
    private void popBackStack() {
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        // The count is read once before the loop, because FragmentManager.popBackStack only queues
        // a pop; for example, two entries give two queued pops, which empties the stack.
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < backStackEntryCount; i++) {
            fragmentManager.popBackStack();
        }
    }
}
