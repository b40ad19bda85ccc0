/*
 * Keeps at most one non-cancelable progress dialog. Showing a new one first cancels any that is
 * open, and canceling clears the reference, so repeat cancel calls do nothing.
 */
package com.fenledor.mobile.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public class ZWLoadingDialog {
    private static ProgressDialog mLoadingDialog;

    public static void showDialogForLoading(Activity activity) {
        cancelDialogForLoading();
        mLoadingDialog = new ProgressDialog(activity);
        mLoadingDialog.setMessage("加载中...");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }
}
