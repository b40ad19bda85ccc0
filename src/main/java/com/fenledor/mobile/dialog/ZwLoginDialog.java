/*
 * Shows the account login dialog. It fills the name and password fields from the locally saved
 * account list, logs in with the typed credentials or requests a quick account, and opens the
 * register, forgot-password and agreement dialogs on demand. Both login paths are blocked until
 * the agreement box is ticked. On a server response with code 200, the returned user is stored in
 * ZwBaseInfo.gUser, ZwLoginControl starts its float view service, and the dialog dismisses itself.
 * The history popup and its adapter share mLoginInfoList with the dialog, so deleting or picking
 * an entry there works on the same list and the same input fields.
 */
package com.fenledor.mobile.dialog;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.entity.LoginInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.UserBean;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.platform.ZwLoginControl;
import com.fenledor.mobile.utils.ZwGetAccountUtil;
import com.fenledor.mobile.utils.ZwLoginUtil;
import com.fenledor.mobile.utils.ZwUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: ZwLoginDialog
 */
public class ZwLoginDialog extends ZwBaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "ZwLoginDialog";
    private EditText fenledor_et_userName;// 用户名
    private EditText fenledor_et_password;// 密码
    private ImageView fenledor_iv_login;   // 登录
    private ImageView fenledor_iv_switch;   // 切换账号
    private ImageView fenledor_iv_forget;// 忘记
    private ImageView fenledor_iv_quick_login;
    private ImageView fenledor_iv_register;
    /**
     * Created on the first switch click and reused afterwards; isShow records whether it is
     * currently on screen, so the switch button can toggle it.
     */
    private PopupWindow pop;// 弹出框
    private UserListAdapter mAdapter;
    private ListView mListView;
    private RelativeLayout zonwgan_rl_Layout;// 账号输入区域，弹出框显示在其下方
    private boolean isShow = false;// 判断是否弹窗
    private boolean isCheckOut = true;

    private CheckBox fenledor_cb_agreement;
    private TextView fenledor_tv_agreement;


    /**
     * Accounts read in getAccountList. After initView this is never null, because an empty list
     * replaces a null result. The popup adapter reads and deletes from this same list.
     */
    private List<LoginInfo> mLoginInfoList;

    /**
     * Trimmed values taken from the input fields when the login button is pressed.
     */
    private String mUserName;
    private String mPassword;

    @Override
    public String getLayoutId() {
        // Returned as a resource name rather than an R constant; the views in initView are
        // likewise looked up through ZwUtils.addRInfo by type and name.
        return "fenledor_dialog_login";
    }

    @Override
    public void initView(View view) {
        // 账号区域
        zonwgan_rl_Layout = view.findViewById(ZwUtils.addRInfo("id", "fenledor_account_layout"));
        // 用户名
        fenledor_et_userName = view.findViewById(ZwUtils.addRInfo("id", "fenledor_et_user_name"));
        // 密码
        fenledor_et_password = view.findViewById(ZwUtils.addRInfo("id", "fenledor_et_login_pwd"));
        // 登录
        fenledor_iv_login = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_login"));
        fenledor_iv_login.setOnClickListener(this);
        // 切换账号
        fenledor_iv_switch = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_switch"));
        fenledor_iv_switch.setOnClickListener(this);
        // 忘记密码
        fenledor_iv_forget = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_forget_password"));
        fenledor_iv_forget.setOnClickListener(this);

        fenledor_iv_quick_login = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_quick_login"));
        fenledor_iv_quick_login.setOnClickListener(this);

        fenledor_iv_register = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_register"));
        fenledor_iv_register.setOnClickListener(this);

        fenledor_cb_agreement = view.findViewById(ZwUtils.addRInfo("id", "fenledor_cb_agreement"));
        fenledor_tv_agreement = view.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_agreement"));
        fenledor_tv_agreement.setOnClickListener(this);
        // Runs last, after the fields are bound, because it writes the chosen saved account into
        // the name and password fields.
        getAccountList();
    }

    /**
     * 获取保存到本地的数据
     */
    private void getAccountList() {
        //获取账号列表
        mLoginInfoList = ZwLoginUtil.getLoginInfo(getActivity());
        // A null list means nothing is saved; the else branch keeps the later size checks and the
        // adapter from meeting null.
        if (mLoginInfoList != null) {
            // Picks the entry to prefill from the saved list. Its name and password go straight
            // into the fields, so pressing login without editing reuses that account.
            LoginInfo lastLoginInfo = ZwGetAccountUtil.getLastLoginInfo(getActivity(), mLoginInfoList);
            // 获取最后一个数据
            fenledor_et_userName.setText(lastLoginInfo.getU());
            fenledor_et_password.setText(lastLoginInfo.getP());
        } else {
            mLoginInfoList = new ArrayList<>();
        }
    }

    @Override
    public void onClick(View v) {
        // The agreement check comes first, so both login buttons are refused with a toast while
        // the box is unticked; the other buttons work regardless.
        if ((v == fenledor_iv_login || v == fenledor_iv_quick_login) && !fenledor_cb_agreement.isChecked()) {
            ToastUtil.showShort(getActivity(), "请先同意用户协议");
        } else if (v == fenledor_iv_login) {
            // 登陆
            mUserName = fenledor_et_userName.getText().toString().trim();
            mPassword = fenledor_et_password.getText().toString().trim();
            // Both values are trimmed, so input of only spaces counts as empty and no request is
            // sent.
            if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mPassword)) {
                ToastUtil.showShort(getActivity(), "用户名或者密码不能为空");
            } else {
                loginSDK(mUserName, mPassword);
            }
        } else if (v == fenledor_iv_switch) {
            // 切换账号
            clickLoginMore();
        } else if (v == fenledor_iv_register) {
            // 跳转手机注册界面
            clickRegister();
        } else if (v == fenledor_iv_quick_login) {
            // 用户快速注册
            if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
                // With at least one saved account the user must confirm, since quick registration
                // creates another account; with none, the request goes out directly.
                new AlertDialog.Builder(getActivity()).setTitle("您已有账号，再次快速注册将会生成新的账号").setMessage("确定吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        quick();// 执行方法
                    }
                }).setNegativeButton("取消", null).show();
            } else {
                quick();// 执行方法
            }
        } else if (v == fenledor_iv_forget) {
            // 通过手机找回密码
            clickFind();
        } else if (v == fenledor_tv_agreement) {
            // Shown through this fragment's manager, unlike the register and forgot dialogs, which
            // use the activity's manager and add a back stack entry.
            ZwAgreementDialog zwAgreementDialog = new ZwAgreementDialog();
            zwAgreementDialog.show(getFragmentManager(), "ZwAgreementDialog");
        }
    }

    /**
     * Adds the forgot-password dialog in an activity-level transaction with a back stack entry, so
     * a later popBackStack on the activity's manager can remove it. commitAllowingStateLoss lets
     * the commit go through even after the activity's state has been saved.
     */
    private void clickFind() {
        ZwForgetPasswordDialog zwForgetPasswordDialog = new ZwForgetPasswordDialog();
        FragmentManager fm = getActivity().getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(zwForgetPasswordDialog, "ZwForgetPasswordDialog");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same transaction pattern as clickFind, for the phone registration dialog.
     */
    private void clickRegister() {
        ZwPhoneRegisterDialog zwPhoneRegisterDialog = new ZwPhoneRegisterDialog();
        FragmentManager fm = getActivity().getFragmentManager();
        // 开启一个事务
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(zwPhoneRegisterDialog, "ZwPhoneRegisterDialog");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Toggles the saved-account popup under the account area and does nothing when the list is
     * empty. The first call builds the adapter, the list view and the popup, sized to the account
     * area's current width, and shows it at once. Later calls only show or hide the existing popup
     * by flipping isShow.
     */
    private void clickLoginMore() {
        //安全判断
        if (mLoginInfoList != null && mLoginInfoList.size() >= 1) {
            if (pop == null) {
                if (mAdapter == null) {
                    mAdapter = new UserListAdapter();
                    mListView = new ListView(getActivity());
                    pop = new PopupWindow(mListView, zonwgan_rl_Layout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    //给listview设置adpter
                    mListView.setAdapter(mAdapter);
                    //将PopupWindow显示在一个特定的View的下方
                    pop.showAsDropDown(zonwgan_rl_Layout);
                    isShow = true;
                }
            } else {
                if (isShow) {
                    // 隐藏
                    pop.dismiss();
                    isShow = false;
                } else {
                    pop.showAsDropDown(zonwgan_rl_Layout);
                    isShow = true;
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the platform Fragment's private child fragment manager field by reflection
            // after detaching, leaving it null as on a new fragment. If the field is missing or
            // inaccessible, the stack trace is printed and detaching carries on.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void loginSDK(final String name, final String password) {
        ZWLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.login(name, password, new ZwHttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                // Only code 200 counts as success. Any other code shows the server message and
                // reports it to ZwSDK.onResult with code 5, the same code the network failure path
                // uses.
                if (data.getCode() == 200) { // 请求成功
                    ZwBaseInfo.gUser = data.getData();
                    // Passes the typed name and password with true, whereas quick login passes the
                    // server-issued credentials with false.
                    ZwLoginControl.getInstance().startFloatViewService(getActivity(), name, password, true);
                    dismiss();
                } else {
                    ZWLoadingDialog.cancelDialogForLoading();
                    ToastUtil.showShort(getActivity(), data.getMsg());
                    ZwSDK.getInstance().onResult(5, data.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                ZWLoadingDialog.cancelDialogForLoading();
                ZwSDK.getInstance().onResult(5, msg);
            }
        });
    }

    /**
     * Requests a new server-created account. On success the loading dialog is closed first, the
     * returned user becomes ZwBaseInfo.gUser, and the float view service starts with the returned
     * name and password. ZwQuickLoginDialog is then shown before this dialog dismisses.
     */
    private void quick() {
        ZWLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.quickLogin(getActivity(), new ZwHttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                ZWLoadingDialog.cancelDialogForLoading();
                if (data.getCode() == 200) { // 请求成功
                    ZwBaseInfo.gUser = data.getData();
                    ZwLoginControl.getInstance().startFloatViewService(getActivity(), data.getData().getUsername(), data.getData().getPassword(), false);
                    // 获取账号密码
                    ZwQuickLoginDialog zwQuickLoginDialog = new ZwQuickLoginDialog();
                    zwQuickLoginDialog.show(getFragmentManager(), "ZwQuickLoginDialog");
                    dismiss();
                } else {
                    ToastUtil.showShort(getActivity(), data.getMsg());
                    ZwSDK.getInstance().onResult(5, data.getMsg());
                    // A rejected quick login is reported twice, first with code 5 and then with
                    // code 40, both carrying the server message; a network failure reports only
                    // code 5.
                    ZwSDK.getInstance().onResult(40, data.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                ZWLoadingDialog.cancelDialogForLoading();
                ZwSDK.getInstance().onResult(5, msg);
            }
        });
    }

    /**
     * 用户历史
     */
    class UserListAdapter extends BaseAdapter {
        /**
         * Obtained from the activity in the constructor, so the adapter has to be created while
         * the fragment is attached.
         */
        private LayoutInflater mInflater;//使用系统的LayoutInflater

        public UserListAdapter() {
            //使用系统的LayoutInflater
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Reads the dialog's shared list directly, with no copy, so calling
            // notifyDataSetChanged after that list changes redraws the rows.
            return mLoginInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mLoginInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Name and password are read at bind time and captured by the click listener below, so
            // picking a row fills in the values it showed when it was last bound.
            final String name = mLoginInfoList.get(position).getU();
            final String password = mLoginInfoList.get(position).getP();
            ViewHolder holder;
            // A row is inflated and its two views looked up only when no recycled view is passed
            // in; otherwise the holder stored in the view's tag is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(ZwUtils.addRInfo("layout", "fenledor_list_login_history"), null);
                holder = new ViewHolder();
                //得到各个控件的对象
                holder.view = convertView.findViewById(ZwUtils.addRInfo("id", "fenledor_history_account"));
                holder.image = convertView.findViewById(ZwUtils.addRInfo("id", "fenledor_account_is_delete"));
                //绑定ViewHolder对象
                convertView.setTag(holder);
            } else {
                //取出ViewHolder对象
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder != null) {
                // The row and both of its child views take the position as their id, replacing
                // their layout ids.
                convertView.setId(position);
                holder.setId(position);
                holder.view.setText(name);
                // New listeners are set on every bind, so a recycled row always acts on the
                // position it now shows.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //将存储的LoginBean中，删除对应的数据
                        ZwGetAccountUtil.deleteLoginInfo(getActivity(), mLoginInfoList, position);
                        //刷新适配器
                        mAdapter.notifyDataSetChanged();
                    }
                });
                // Choosing an account hides the popup and clears isShow, so the next switch click
                // shows it again instead of trying to hide it.
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点对应账号，填入该账号和密码
                        pop.dismiss();
                        fenledor_et_userName.setText(name);
                        fenledor_et_password.setText(password);
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        //声明控件对象
        class ViewHolder {
            TextView view;
            ImageView image;

            void setId(int position) {
                view.setId(position);
                image.setId(position);
            }
        }
    }
}
