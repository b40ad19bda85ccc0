/*
 * Builds two non-cancelable alert dialogs used after login checks: one leads to ID card binding,
 * the other only offers to quit the game. With setCancelable(false), the positive button is the
 * only way to close either one.
 */
package com.fenledor.mobile.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.dialog.ZwBindCardDialog;

public class ZwDialogUtils {

    public static void loginDialog(final Activity activity, String msg) {
        // Shown by ZwLoginControl for its first blocking case. The button opens ZwBindCardDialog
        // on top of the activity.
        new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg).setCancelable(false)
                .setPositiveButton("去实名认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZwBindCardDialog bindCardDialog = new ZwBindCardDialog();
                        bindCardDialog.show(activity.getFragmentManager(), "BindCardDialog");
                    }
                }).show();
    }

    public static void Dialog(final Activity activity, String msg) {
        new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg).setCancelable(false)
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Result code 9 (exit) is reported to the game before the activity
                        // finishes, so the game hears of it first.
                        ZwSDK.getInstance().onResult(9, "exit");
                        activity.finish();
                    }
                }).show();
    }
}
