/*
 * Drives the example game end to end against SdkServer. Each test sets the server's switches,
 * seeds accounts, starts the game and logs in through the SDK's own dialogs. It then checks the
 * listener's log lines, the dialogs, alerts and toasts, and what the server stored. Switches must
 * be set before the request they should affect, since the server reads them each time it answers.
 */
package com.fenledor.example;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.mobile.activity.ZwCommonWebActivity;
import com.fenledor.mobile.activity.ZwWebPayActivity;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.dialog.ZwBindCardDialog;
import com.fenledor.mobile.dialog.ZwBindPhoneDialog;
import com.fenledor.mobile.platform.ZwControlCenter;
import com.fenledor.mobile.platform.ZwPlatform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameTest extends SdkTestBase {
    /**
     * The exact msg the test server sends when a minor has zero seconds left for the day;
     * pressAlert results are compared with it.
     */
    private static final String TIME_UP = "您今日的游戏时间已用完，请注意休息";

    /**
     * Both the phone and the ID-card dialog are expected under the tag BindCardDialog. Idling
     * first lets the fragment transaction queued after login commit; before that the lookup gives
     * null.
     */
    private Fragment bindPrompt() {
        idle();
        return activity.getFragmentManager().findFragmentByTag("BindCardDialog");
    }

    @Test
    public void bindPhoneThenCard() {
        // With open_bind=1, an account with age 0 and no phone gets is_bind_phone 0 and
        // is_idcard_check 0 from the server, so the first login is expected to offer the phone
        // dialog.
        server.open_bind = 1;
        account("player01", 0, null);
        startGame();
        login("player01");
        Fragment phone = bindPrompt();
        assertTrue(phone instanceof ZwBindPhoneDialog);
        type(phone, "fenledor_et_bind_phone", "13800000003");
        click(phone, "fenledor_btn_bind_code");
        // The test server stores each code it issues under type + ":" + phone, so the test reads
        // back the code issued for this phone.
        waitFor(() -> server.codes.containsKey("bindphone:13800000003"));
        type(phone, "fenledor_et_bind_code", server.codes.get("bindphone:13800000003"));
        click(phone, "fenledor_iv_bind_confirm");
        waitFor(() -> !phone.isAdded());
        // With the phone now bound, a fresh login is expected to show the ID-card dialog instead.
        ZwPlatform.getInstance().logout(activity);
        login("player01");
        Fragment card = bindPrompt();
        assertTrue(card instanceof ZwBindCardDialog);
        // The card dialog reuses the phone dialog's field ids: the name goes into
        // fenledor_et_bind_phone and the ID number into fenledor_et_bind_code. Digits 7 to 14 of
        // this number give month 13, which the server's strict date parse rejects, so an error
        // toast is expected.
        type(card, "fenledor_et_bind_phone", "张三", "fenledor_et_bind_code", "11010119901307123X");
        click(card, "fenledor_iv_bind_confirm");
        waitFor(() -> "身份证号码格式不正确".equals(toast()));
        type(card, "fenledor_et_bind_code", "11010119900307123X");
        click(card, "fenledor_iv_bind_confirm");
        // The server sets age from the birth date in digits 7 to 14 (19900307) measured against
        // today's date, so this wait ends once the bind has been stored.
        waitFor(() -> server.users.get("player01").age >= 36);
    }

    @Test
    public void antiAddictionAtLogin() {
        // count_open=1 turns on the server's limits for users under 18; with day_allowance_ts=0 a
        // minor has no time left at all.
        server.count_open = 1;
        server.day_allowance_ts = 0;
        account("player01", 0, null);
        account("minor01", 15, null);
        startGame();
        login("player01");
        // The server treats age 0 as unverified and answers with remained_ts 0 and a real-name
        // prompt as msg; pressing OK is expected to open the card dialog.
        assertEquals("请先完成实名认证", pressAlert(BUTTON_POSITIVE));
        DialogFragment card = (DialogFragment) bindPrompt();
        // The forced card dialog has its close button hidden and cannot be cancelled.
        assertEquals(View.GONE, view(card, "fenledor_iv_bind_close").getVisibility());
        assertFalse(card.isCancelable());
        ZwPlatform.getInstance().logout(activity);
        login("minor01");
        assertEquals(TIME_UP, pressAlert(BUTTON_POSITIVE));
        // Code 9 with msg exit is the exit callback; after the time-up alert the activity must
        // also be finishing.
        assertTrue(logged("onResult 9 exit") && activity.isFinishing());
    }

    @Test
    public void minorIsCheckedUntilTimeIsUp() {
        server.count_open = 1;
        // check_ts=30 is the interval the server hands out; the test advances the main looper in
        // 30-second steps to match it.
        server.check_ts = 30;
        account("minor01", 15, null);
        startGame();
        login("minor01");
        // The server counts played time from wall-clock time since login, not from the looper
        // clock, so advancing the looper never uses up the allowance; the test sets it to 0
        // instead.
        later(30);
        assertFalse(alertShowing());
        server.day_allowance_ts = 0;
        later(30);
        assertEquals(TIME_UP, pressAlert(BUTTON_POSITIVE));
    }

    @Test
    public void logoutForgetsUserAndStopsChecks() {
        server.count_open = 1;
        server.check_ts = 30;
        account("minor01", 15, null);
        startGame();
        login("minor01");
        ZwPlatform.getInstance().logout(activity);
        // Code 8 marks the logout callback; the trailing space keeps the prefix from matching a
        // longer code that starts with 8.
        assertTrue(logged("onResult 8 "));
        assertNull(ZwBaseInfo.gUser);
        assertNull(floatView());
        server.day_allowance_ts = 0;
        // Even with no allowance left, no alert may appear after logout, because the checks must
        // stop with the session.
        later(60);
        assertFalse(alertShowing());
        // The login dialog must open again after logout; fragment fails with timed out otherwise.
        loginDialog();
    }

    /**
     * Starts a payment of the given price through the SDK; price 0 is used to provoke the server's
     * rejection.
     */
    private void pay(int price) {
        ZwPayParams params = new ZwPayParams();
        params.setPrice(price);
        params.setProductDesc("60钻石");
        ZwPlatform.getInstance().pay(activity, params);
    }

    /**
     * Position 0 is alipay and 1 is wxpay, the order in which the server lists pay_channel. The
     * click is expected to start a pay activity for result, whose intent is returned.
     */
    private Intent payWith(int position) {
        pay(6);
        ListView list = view(fragment("ZwStartPayDialog"), "fenledor_lv_pay");
        list.performItemClick(null, position, position);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        return intent;
    }

    @Test
    public void payChecksTheOrderOnReturn() {
        playing();
        pay(6);
        Fragment dialog = fragment("ZwStartPayDialog");
        assertEquals("充值金额: 6元", text(dialog, "fenledor_tv_price"));
        ListView list = view(dialog, "fenledor_lv_pay");
        assertEquals("微信支付", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // Closing the dialog without paying is reported as code 11 with msg "pay close".
        click(dialog, "fenledor_iv_pay_close");
        assertTrue(logged("onResult 11 pay close"));

        Intent intent = payWith(1);
        assertTrue(intent.getStringExtra("pay_url").contains("wxpay&order_id=" + ZwControlCenter.getInstance().getOrder().getOrderid()));
        // The order was never marked paid, so the server's check finds an empty channel and fails.
        // The SDK is expected to pass that failure message on with code 11.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> logged("onResult 11 订单未支付"));
        intent = payWith(0);
        // server.pay replaces the empty channel of this existing order, so the check after the
        // returned result succeeds with code 10 and the channel name.
        server.pay(ZwControlCenter.getInstance().getOrder().getOrderid(), "alipay");
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> logged("onResult 10 alipay"));

        // The server accepts only positive whole numbers, leading zeros allowed, so price 0 fails
        // at order creation and no pay dialog may remain.
        pay(0);
        waitFor(() -> logged("onResult 11 充值金额必须大于0"));
        assertNull(activity.getFragmentManager().findFragmentByTag("ZwStartPayDialog"));
    }

    @Test
    public void roleDataThenExit() {
        playing();
        ZwUserExtraData data = new ZwUserExtraData();
        data.setRoleName("剑客");
        ZwPlatform.getInstance().submitExtraData(data);
        // The server stores the whole request parameter map as the user's role, so role_name must
        // be the key the SDK sends the role name under.
        waitFor(() -> server.users.get("player01").role != null);
        assertEquals("剑客", server.users.get("player01").role.get("role_name"));
        ZwPlatform.getInstance().exitSDK(activity);
        // The negative button must only dismiss the exit alert: no code 9 is logged and the
        // activity keeps running.
        pressAlert(BUTTON_NEGATIVE);
        assertFalse(logged("onResult 9") || activity.isFinishing());
        ZwPlatform.getInstance().exitSDK(activity);
        pressAlert(BUTTON_POSITIVE);
        assertTrue(logged("onResult 9 exit") && activity.isFinishing());
    }

    @Test
    public void servicePageAndOrientation() {
        playing();
        // The orientation is set before the service page opens, so the page built from the
        // recorded intent must request landscape.
        ZwPlatform.getInstance().zwSetScreenOrientation(ZwPlatform.SCREEN_ORIENTATION_LANDSCAPE);
        ZwPlatform.getInstance().service(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(ZwCommonWebActivity.class, intent).setup().get();
        // The page's WebView is expected as the first child of the content view. Its last loaded
        // URL carries the user id, game id, package name and partner id.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://sdk.gamesdk.example/v1/game/gamekefu?user_id=uplayer01&game_id=1001&game_pkg="
                + "com.fenledor.example&partner_id=2001", shadowOf(webView).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        // A pay activity built after switching to portrait requests portrait, so the setting
        // applies to activities created later.
        ZwPlatform.getInstance().zwSetScreenOrientation(ZwPlatform.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                Robolectric.buildActivity(ZwWebPayActivity.class).setup().get().getRequestedOrientation());
    }

    @Test
    public void lifecycleReachesAnalyticsAndDestroyStopsChecks() {
        server.count_open = 1;
        server.check_ts = 30;
        account("minor01", 15, null);
        startGame();
        controller.pause().resume();
        // This runs before login because login clears ShadowLog. Setup resumed once, then
        // pause().resume() added one pair, each line carrying the app id given at init.
        assertEquals("[init appId=300001 channel=2001, onResume GameActivity appId=300001, onPause GameActivity "
                + "appId=300001, onResume GameActivity appId=300001]",
                ShadowLog.getLogsForTag("AppLog").stream().map(item -> item.msg).toList().toString());
        login("minor01");
        server.day_allowance_ts = 0;
        // Destroying the activity must remove the float view and stop the checks, even though the
        // minor has no time left. stopAll then skips the already destroyed activity.
        controller.pause().stop().destroy();
        assertNull(floatView());
        later(60);
        assertFalse(alertShowing());
    }
}
