/*
 * Fields that Gson fills from the init reply's data object by their snake_case names. initSDK
 * copies restricted_login into ZwBaseInfo.
 */
package com.fenledor.mobile.net.entity;

public class InitData {
    private int save_msg_state;
    private String jietu_msg;
    private boolean restricted_login;

    public int getSave_msg_state() {
        return save_msg_state;
    }

    public String getJietu_msg() {
        return jietu_msg;
    }

    public boolean isRestricted_login() {
        return restricted_login;
    }
}
