/*
 * Shared Robolectric harness. Each test gets a fresh SdkServer on a fixed local port, builds
 * GameActivity, and drives the SDK's dialogs by view id name. Server answers arrive off the main
 * thread, so every check goes through waitFor. waitFor idles the main looper and sleeps in turns
 * until the condition holds or about five seconds pass.
 */
package com.fenledor.example;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenledor.mobile.platform.ZwPlatform;
import com.fenledor.mobile.utils.ZwUtils;
import com.fenledor.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the stand-in server on the example config's port, and the example game against it. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkServer server;
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    @Before
    public void startServer() throws Exception {
        // Each test binds port 28177 anew, which works only because stopAll stops the previous
        // server first.
        server = new SdkServer(28177);
    }

    @After
    public void stopAll() {
        // controller is null when a test never started the game; an activity the test already
        // destroyed is not destroyed twice.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Stops with no delay so the port is free for the next test.
        server.stop();
    }

    /** Starts the game and answers its permission request, so that the SDK's init goes on. */
    protected void startGame() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // Setup is expected to have made a permission request. Answering it, even with a denial,
        // lets init go on, and the wait ends at the first onResult line, whatever its code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> logged("onResult "));
    }

    protected void account(String name, int age, String phone) {
        // The user id becomes "u" + name, which login waits for in its code 4 line; the password
        // is always secret1.
        server.users.put(name, new SdkServer.User("u" + name, name, "secret1", phone, age));
    }

    /** An adult player01 with password secret1, logged in. */
    protected void playing() {
        account("player01", 30, null);
        startGame();
        login("player01");
    }

    protected Fragment loginDialog() {
        ZwPlatform.getInstance().login(activity);
        return fragment("ZwLoginDialog");
    }

    protected void login(String name) {
        // Clears earlier log lines so a previous login's code 4 line cannot end the wait at once.
        ShadowLog.clear();
        Fragment dialog = loginDialog();
        type(dialog, "fenledor_et_user_name", name, "fenledor_et_login_pwd", "secret1");
        click(dialog, "fenledor_iv_login");
        waitFor(() -> logged("onResult 4 u" + name));
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void later(int seconds) {
        // Runs the main looper's tasks due within the given seconds. It then lets about 300 ms of
        // real time pass while idling, so server replies started by those tasks can arrive and be
        // handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of idle plus a 10 ms sleep, about five seconds plus idle time. The
        // check after the loop turns a timeout into a failed assertion.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** What the example game's listener got, e.g. "onResult 4 u123". */
    protected boolean logged(String prefix) {
        // Matches on the start of the message so callers can ignore the variable tail.
        return ShadowLog.getLogsForTag("game").stream().anyMatch(item -> item.msg.startsWith(prefix));
    }

    protected Fragment fragment(String tag) {
        // Idling first commits pending fragment transactions; a tag that never appears fails with
        // timed out.
        idle();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected <T extends View> T view(Fragment fragment, String id) {
        // Resolves the id by name through ZwUtils.addRInfo. The result is cast to whatever T the
        // caller expects, so a wrong type fails where the result is used.
        return fragment.getView().findViewById(ZwUtils.addRInfo("id", id));
    }

    protected View floatView() {
        return activity.findViewById(ZwUtils.addRInfo("id", "fenledor_float_view"));
    }

    /** Types into the fields of the dialog: id, text, id, text... */
    protected void type(Fragment fragment, String... idTexts) {
        // Arguments come in id/text pairs; an odd count throws ArrayIndexOutOfBoundsException at
        // the last id.
        for (int i = 0; i < idTexts.length; i += 2) {
            this.<TextView>view(fragment, idTexts[i]).setText(idTexts[i + 1]);
        }
    }

    protected void click(Fragment fragment, String id) {
        view(fragment, id).performClick();
        // Idles so the click's main-thread work runs before the caller checks its effects.
        idle();
    }

    protected String text(Fragment fragment, String id) {
        return this.<TextView>view(fragment, id).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected boolean alertShowing() {
        // Gives the most recently created alert, shown or not, or null if none was created; a
        // dismissed alert counts as not showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Presses a button of the shown alert; gives its message. */
    protected String pressAlert(int button) {
        waitFor(this::alertShowing);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing a button is expected to dismiss the alert. The message is read afterwards and
        // becomes "null" if the dialog has none.
        dialog.getButton(button).performClick();
        idle();
        return String.valueOf(shadowOf(dialog).getMessage());
    }
}
