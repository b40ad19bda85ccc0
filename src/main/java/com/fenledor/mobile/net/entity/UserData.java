/*
 * The logged-in user's data, as parsed by Gson. The instance stored in ZwBaseInfo.gUser supplies
 * access_token to authenticated requests, user_id to getSDKUserID, and force_bind to the real-name
 * dialog.
 */
package com.fenledor.mobile.net.entity;

public class UserData {
    private String user_id;
    private String username;
    private String password;
    /**
     * Sent as access_token by the bind, check and role requests.
     */
    private String access_token;
    private String sdk_token;
    private int count_open;
    private int night_open_sign_out;
    private int check_ts;
    private int open_bind;// 1: 手机和实名, 2: 只绑手机, 3: 只实名
    private int is_bind_phone;
    private int is_idcard_check;
    private int age;
    private int remained_ts;// 剩余游戏时间(秒), -1 不限
    private String msg;
    private int force_bind;// 3: 强制实名

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getSdk_token() {
        return sdk_token;
    }

    public int getCount_open() {
        return count_open;
    }

    public int getNight_open_sign_out() {
        return night_open_sign_out;
    }

    public int getCheck_ts() {
        return check_ts;
    }

    public int getOpen_bind() {
        return open_bind;
    }

    public int getIs_bind_phone() {
        return is_bind_phone;
    }

    public int getIs_idcard_check() {
        return is_idcard_check;
    }

    public int getAge() {
        return age;
    }

    public int getRemained_ts() {
        return remained_ts;
    }

    public String getMsg() {
        return msg;
    }

    public int getForce_bind() {
        return force_bind;
    }

    /**
     * The only setter, so force_bind is the one field that can be changed locally after parsing;
     * every other field keeps the value the server sent.
     */
    public void setForce_bind(int force_bind) {
        this.force_bind = force_bind;
    }
}
