/*
 * Callback contract for reporting SDK results to the game: a numeric code with a message, plus a
 * login result string.
 */
package com.fenledor.mobile.platform;

/**
 * 回调给游戏的结果码:
 * 1 初始化成功, 2 初始化失败, 4 登录成功(msg = user_id), 5 登录失败, 8 注销, 9 退出,
 * 10 支付成功(msg = 支付渠道), 11 支付失败, 39 注册并登录成功(msg = user_id), 40 注册失败
 */
public interface ZwInitListener {
    void onResult(int code, String msg);

    void onLoginResult(String result);
}
