/*
 * Manages the saved-account list, stored as JSON by ZwLoginUtil, together with the current account
 * kept in preferences. saveLoginInfo moves an account to the end of the list, records it as
 * current and turns auto-login on. getLastLoginInfo picks the current account out of a list.
 */
package com.fenledor.mobile.utils;

import android.content.Context;

import com.fenledor.mobile.entity.LoginInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZwGetAccountUtil {

    public static void saveLoginInfo(Context context, String u, String p) {
        List<LoginInfo> list = ZwLoginUtil.getLoginInfo(context);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Any entry with the same name is removed before adding, which keeps one entry per account
        // and puts the newest last. Saving player01, player02, then player01 again gives
        // [player02, player01].
        Iterator<LoginInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getU().equals(u)) {
                iterator.remove();
            }
        }
        list.add(new LoginInfo(u, p));
        ZwLoginUtil.setLoginInfo(context, list);
        ZwUtils.setStringKeyForValue(context, "fenledor_account", u);
        ZwUtils.setStringKeyForValue(context, "fenledor_password", p);
        // Setting this flag makes ZwLoginControl.login choose the auto-login path next time.
        ZwUtils.setStringKeyForBoolValue(context, "fenledor_auto_login", true);
    }

    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        String account = ZwUtils.getStringKeyForValue(context, "fenledor_account");
        for (LoginInfo info : list) {
            if (info.getU().equals(account)) {
                return info;
            }
        }
        // If the current account is not in the list, the last entry, the newest saved, is
        // returned. An empty list makes get(-1) throw.
        return list.get(list.size() - 1);
    }

    public static void deleteLoginInfo(Context context, List<LoginInfo> list, int position) {
        // position indexes the same list the caller holds, and the shortened list is written back
        // right away.
        list.remove(position);
        ZwLoginUtil.setLoginInfo(context, list);
    }
}
