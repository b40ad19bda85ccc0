/*
 * Shows a form for changing a password, with fields for the account, the old password, the new
 * password and a confirmation. Each password field has a checkbox that toggles whether it is shown
 * as plain text. The confirm button sends all four trimmed values to LoginImplAPI.modifyPassword,
 * but only when none of them is empty. On success the new password is saved locally for the
 * account, a fresh ZwLoginDialog is shown and every activity back stack entry is popped; on a
 * rejection or failure only a toast appears and the form stays open.
 */
package com.fenledor.mobile.dialog;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.utils.ZwGetAccountUtil;
import com.fenledor.mobile.utils.ZwUtils;

/**
 * 描述: ZwModifyPasswordDialog
 */
public class ZwModifyPasswordDialog extends ZwBaseDialogFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private TextView fenledor_tv_back;// 返回
    private EditText fenledor_et_account;
    private EditText fenledor_et_password;
    private EditText fenledor_et_NPassword;
    private EditText fenledor_et_CPassword;
    private ImageView fenledor_iv_modify_confirm;
    /**
     * mCheckBox, mCheckBox2 and mCheckBox3 toggle visibility of the old, new and confirmation
     * password fields respectively; onCheckedChanged tells them apart by identity.
     */
    private CheckBox mCheckBox;
    private CheckBox mCheckBox2;
    private CheckBox mCheckBox3;

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_modify_password";
    }

    @Override
    public void initView(View view) {
        //返回，直接关闭当前界面
        fenledor_tv_back = view.findViewById(ZwUtils.addRInfo("id", "fenledor_modify_back"));
        fenledor_tv_back.setOnClickListener(this);
        fenledor_et_account = view.findViewById(ZwUtils.addRInfo("id", "fenledor_modify_name"));
        fenledor_et_password = view.findViewById(ZwUtils.addRInfo("id", "fenledor_modify_password"));
        fenledor_et_NPassword = view.findViewById(ZwUtils.addRInfo("id", "fenledor_modify_npassword"));
        fenledor_et_CPassword = view.findViewById(ZwUtils.addRInfo("id", "fenledor_modify_cpassword"));
        fenledor_iv_modify_confirm = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_modify_confirm"));
        fenledor_iv_modify_confirm.setOnClickListener(this);
        mCheckBox = view.findViewById(ZwUtils.addRInfo("id", "fenledor_cb_modify_password"));
        mCheckBox.setOnCheckedChangeListener(this);
        mCheckBox2 = view.findViewById(ZwUtils.addRInfo("id", "zongwancb_modify_password2"));
        mCheckBox2.setOnCheckedChangeListener(this);
        mCheckBox3 = view.findViewById(ZwUtils.addRInfo("id", "fenledor_cb_modify_password3"));
        mCheckBox3.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back view only dismisses this dialog; it leaves the back stack alone and does not
        // reopen the login dialog.
        if (v == fenledor_tv_back) {
            dismiss();
        } else if (v == fenledor_iv_modify_confirm) {
            String account = fenledor_et_account.getText().toString().trim();
            String oldPassword = fenledor_et_password.getText().toString().trim();
            String newPassword = fenledor_et_NPassword.getText().toString().trim();
            String confirmPassword = fenledor_et_CPassword.getText().toString().trim();
            // Every field is trimmed before the check, so whitespace-only input is rejected. The
            // new and confirmation values are sent as given, without being compared on this side.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(oldPassword)
                    || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
                ToastUtil.showShort(getActivity(), "账号或密码不能为空");
            } else {
                ModifyPassword(account, oldPassword, newPassword, confirmPassword);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // HideReturnsTransformationMethod shows the characters as typed, while
        // PasswordTransformationMethod masks them; the same pattern repeats for the other two
        // boxes.
        if (buttonView == mCheckBox) {
            if (isChecked) {
                //显示密码
                fenledor_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                //隐藏密码
                fenledor_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (buttonView == mCheckBox2) {
            if (isChecked) {
                //显示密码
                fenledor_et_NPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                //隐藏密码
                fenledor_et_NPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (buttonView == mCheckBox3) {
            if (isChecked) {
                //显示密码
                fenledor_et_CPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                //隐藏密码
                fenledor_et_CPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    /**
     * Only name and newPassword are final because only they are used inside the callback, to
     * update the saved login for that account.
     */
    private void ModifyPassword(final String name, String oldPassword, final String newPassword, String cPassword) {
        ZWLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.modifyPassword(name, oldPassword, newPassword, cPassword, new ZwHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                ZWLoadingDialog.cancelDialogForLoading();
                // On success the steps run in this order: save the new credentials, show a new
                // login dialog, show the server message, then pop the back stack. The new dialog
                // is shown without a back stack entry, so the pops that follow do not remove it.
                if (data.getCode() == 200) {
                    ZwGetAccountUtil.saveLoginInfo(getActivity(), name, newPassword);
                    ZwLoginDialog zwLoginDialog = new ZwLoginDialog();
                    zwLoginDialog.show(getActivity().getFragmentManager(), "ZwLoginDialog");
                    ToastUtil.showShort(getActivity(), data.getMessage());
                    popBackStack();
                } else {
                    // Any other code only shows the server message, and the form stays open for
                    // another try.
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

    // 弹出所有的栈元素
    private void popBackStack() {
        // The entry count is read once and one pop is requested per entry. Each popBackStack call
        // is queued rather than run at once, so with 3 entries three pops are queued and together
        // they empty the stack.
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < backStackEntryCount; i++) {
            fragmentManager.popBackStack();
        }
    }
}
