/*
 * Robolectric tests of the account flows against a local test server. Each test starts the game
 * activity, drives dialogs by view id names and checks toasts, saved accounts and log lines.
 * Results reach the tests as logged "onResult <code> <msg>" lines, so the codes follow
 * ZwInitListener: 4 login, 5 login failed, 39 register and login, 40 register failed.
 */
package com.fenledor.example;

import android.app.Fragment;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.dialog.ZwAutoLoginDialog;
import com.fenledor.mobile.platform.ZwPlatform;
import com.fenledor.mobile.utils.ZwGetAccountUtil;
import com.fenledor.mobile.utils.ZwLoginUtil;
import com.fenledor.server.SdkServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends SdkTestBase {

    /**
     * Init reports code 1, and the init data carries the server's jietu_msg. After the server
     * stops and the activity is recreated, init must report code 2.
     */
    @Test
    public void initKeepsServerDataOrFails() {
        server.jietu_msg = "截图";
        startGame();
        assertTrue(logged("onResult 1 "));
        assertEquals("截图", ZwSDK.getInstance().getInitData().getData().getJietu_msg());
        server.stop();
        controller.pause().stop().destroy();
        startGame();
        waitFor(() -> logged("onResult 2 "));
    }

    @Test
    public void accountLogin() {
        // Creates the server account player01; a later assertion shows its saved password is
        // "secret1".
        account("player01", 30, null);
        startGame();
        Fragment dialog = loginDialog();
        type(dialog, "fenledor_et_user_name", "player01");
        click(dialog, "fenledor_iv_login");
        // An empty password fails the local check before the agreement is looked at.
        assertEquals("用户名或者密码不能为空", toast());
        type(dialog, "fenledor_et_login_pwd", "wrong");
        // The agreement box starts checked: this click unchecks it and brings the agreement toast,
        // and the next click checks it again.
        click(dialog, "fenledor_cb_agreement");
        click(dialog, "fenledor_iv_login");
        assertEquals("请先同意用户协议", toast());
        click(dialog, "fenledor_cb_agreement");
        click(dialog, "fenledor_iv_login");
        // The wrong password reaches the server and comes back as result 5 with the server's
        // message.
        waitFor(() -> logged("onResult 5 账号或密码错误"));
        login("player01");
        // The JSON keys come in JsonUtil's order, and the token comes from the server user;
        // sdk_token is checked only by its prefix.
        assertTrue(logged("onLoginResult {\"user_id\":\"uplayer01\",\"username\":\"player01\",\"access_token\":\""
                + server.users.get("player01").token + "\",\"sdk_token\":\"sdk"));
        assertEquals("player01,欢迎进入游戏", toast());
        assertNotNull(floatView());
        // A successful login saves the credentials, so the first saved entry holds this password.
        assertEquals("secret1", ZwLoginUtil.getLoginInfo(activity).get(0).getP());
    }

    @Test
    public void savedAccountsFillSwitchAndDelete() {
        startGame();
        ZwGetAccountUtil.saveLoginInfo(activity, "player01", "secret1");
        ZwGetAccountUtil.saveLoginInfo(activity, "player02", "secret2");
        ZwPlatform.getInstance().logout(activity);
        Fragment dialog = loginDialog();
        assertEquals("secret2", text(dialog, "fenledor_et_login_pwd"));
        click(dialog, "fenledor_iv_switch");
        ListView list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup first = (ViewGroup) list.getAdapter().getView(0, null, list);
        // Row 0 of the popup list is player01. Clicking its first child fills the name field.
        first.getChildAt(0).performClick();
        assertEquals("player01", text(dialog, "fenledor_et_user_name"));
        ((ViewGroup) first.getChildAt(1)).getChildAt(0).performClick();
        // The first child of row 0's second child deletes player01, so player02 becomes the first
        // saved entry.
        assertEquals("player02", ZwLoginUtil.getLoginInfo(activity).get(0).getU());
    }

    @Test
    public void autoLoginOrSwitchAccount() {
        playing();
        ShadowLog.clear();
        ZwPlatform.getInstance().login(activity);
        assertTrue(fragment("GameActivity") instanceof ZwAutoLoginDialog);
        later(3);
        waitFor(() -> logged("onResult 4 uplayer01"));
        ShadowLog.clear();
        ZwPlatform.getInstance().login(activity);
        click(fragment("GameActivity"), "fenledor_btn_switch_account");
        assertNotNull(fragment("ZwLoginDialog"));
        later(3);
        assertFalse(logged("onResult 4"));
    }

    @Test
    public void quickRegisterAfterConfirmSavesPicture() {
        server.save_msg_state = 1;
        server.open_bind = 2;
        startGame();
        ZwGetAccountUtil.saveLoginInfo(activity, "player01", "secret1");
        ZwPlatform.getInstance().logout(activity);
        click(loginDialog(), "fenledor_iv_quick_login");
        pressAlert(BUTTON_POSITIVE);
        Fragment quick = fragment("ZwQuickLoginDialog");
        SdkServer.User user = server.users.values().iterator().next();
        assertTrue(logged("onResult 39 " + user.user_id));
        assertEquals(user.password, text(quick, "fenledor_tv_quick_password"));
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(pictures[0].getName().endsWith(".png") && pictures[0].length() > 0);
        click(quick, "fenledor_iv_quick_bind_phone");
        assertNotNull(fragment("ZwBindPhoneDialog"));
    }

    @Test
    public void phoneRegister() {
        startGame();
        click(loginDialog(), "fenledor_iv_register");
        Fragment dialog = fragment("ZwPhoneRegisterDialog");
        click(dialog, "fenledor_btn_security");
        assertEquals("手机号码不能为空", toast());
        type(dialog, "fenledor_et_phone_name", "13800000001");
        click(dialog, "fenledor_btn_security");
        Button getCode = view(dialog, "fenledor_btn_security");
        waitFor(() -> !getCode.isEnabled() && getCode.getText().toString().endsWith("秒"));
        type(dialog, "fenledor_et_phone_code", "000000", "fenledor_et_phone_password", "secret1");
        click(dialog, "fenledor_iv_phone_register");
        waitFor(() -> "验证码错误".equals(toast()) && logged("onResult 40 "));
        type(dialog, "fenledor_et_phone_code", server.codes.get("regphone:13800000001"));
        click(dialog, "fenledor_iv_phone_register");
        waitFor(() -> logged("onResult 39 "));
        assertEquals("13800000001", ZwLoginUtil.getLoginInfo(activity).get(0).getU());
    }

    @Test
    public void nameRegister() {
        account("taken01", 30, null);
        startGame();
        click(loginDialog(), "fenledor_iv_register");
        click(fragment("ZwPhoneRegisterDialog"), "fenledor_iv_zw_register");
        Fragment dialog = fragment("ZwUserRegisterDialog");
        type(dialog, "fenledor_et_register_name", "short", "fenledor_et_register_password", "secret1");
        click(dialog, "fenledor_iv_register");
        assertEquals("账号密码长度不能小于6位", toast());
        type(dialog, "fenledor_et_register_name", "taken01");
        click(dialog, "fenledor_iv_register");
        waitFor(() -> "账号已存在".equals(toast()) && logged("onResult 40 "));
        type(dialog, "fenledor_et_register_name", "newplayer");
        click(dialog, "fenledor_iv_register");
        waitFor(() -> server.users.containsKey("newplayer"));
    }

    @Test
    public void agreementAndForgottenPassword() {
        account("13800000002", 30, "13800000002");
        startGame();
        Fragment login = loginDialog();
        click(login, "fenledor_tv_agreement");
        click(fragment("ZwAgreementDialog"), "fenledor_agreement_close");
        assertNull(activity.getFragmentManager().findFragmentByTag("ZwAgreementDialog"));
        click(login, "fenledor_iv_forget_password");
        Fragment dialog = fragment("ZwForgetPasswordDialog");
        type(dialog, "fenledor_et_bind_phone", "13800000002");
        click(dialog, "fenledor_btn_bind_code");
        waitFor(() -> server.codes.containsKey("findpwd:13800000002"));
        type(dialog, "fenledor_et_bind_code", server.codes.get("findpwd:13800000002"),
                "fenledor_et_forget_password", "newpass");
        click(dialog, "fenledor_iv_bind_confirm");
        waitFor(() -> "密码重置成功".equals(toast()));
        type(login, "fenledor_et_user_name", "13800000002", "fenledor_et_login_pwd", "newpass");
        click(login, "fenledor_iv_login");
        waitFor(() -> logged("onResult 4 u13800000002"));
    }

    /**
     * Opens the float view's menu, runs pending tasks, clicks the list item at that position in
     * the latest alert dialog and returns the fragment with the given tag. Item 0 opens password
     * change and item 1 opens service.
     */
    private Fragment floatMenu(int item, String tag) {
        floatView().performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
        return fragment(tag);
    }

    @Test
    public void modifyPasswordAndServiceFromFloatMenu() {
        playing();
        assertTrue(floatMenu(1, "ZwServiceDialog").isVisible());
        Fragment dialog = floatMenu(0, "ZwModifyPasswordDialog");
        type(dialog, "fenledor_modify_name", "player01");
        click(dialog, "fenledor_iv_modify_confirm");
        assertEquals("账号或密码不能为空", toast());
        type(dialog, "fenledor_modify_password", "wrong", "fenledor_modify_npassword", "secret2",
                "fenledor_modify_cpassword", "secret2");
        click(dialog, "fenledor_iv_modify_confirm");
        waitFor(() -> "原密码错误".equals(toast()));
        type(dialog, "fenledor_modify_password", "secret1");
        click(dialog, "fenledor_iv_modify_confirm");
        waitFor(() -> "secret2".equals(ZwLoginUtil.getLoginInfo(activity).get(0).getP()));
        assertNotNull(fragment("ZwLoginDialog"));
    }
}
