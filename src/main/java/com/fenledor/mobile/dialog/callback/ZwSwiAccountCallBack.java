/*
 * Callbacks from the auto-login dialog: one fires when the delay ends, the other when the user
 * picks switch account.
 */
package com.fenledor.mobile.dialog.callback;

public interface ZwSwiAccountCallBack {
    void timeOutLogin();

    void swiAccount();
}
