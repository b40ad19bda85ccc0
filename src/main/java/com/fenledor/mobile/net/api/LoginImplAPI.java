/*
 * Maps each account action to a path under v1 and its form fields, then hands them to
 * ZwHttpUtils.post along with the reply class to parse. post adds the game identifiers, so they
 * are not added here. Calls that send access_token read it from ZwBaseInfo.gUser, so they need a
 * logged-in user first.
 */
package com.fenledor.mobile.net.api;

import android.content.Context;

import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.net.entity.InitBean;
import com.fenledor.mobile.net.entity.UserBean;

import static com.fenledor.mobile.net.ZwHttpUtils.params;
import static com.fenledor.mobile.net.ZwHttpUtils.post;

public class LoginImplAPI {

    /**
     * Sends only the fields that post adds. ZwConnectSDK.initSDK handles the InitBean reply.
     */
    public static void init(ZwHttpCallback<InitBean> callback) {
        post("v1/game/init", params(), InitBean.class, callback);
    }

    public static void login(String name, String password, ZwHttpCallback<UserBean> callback) {
        post("v1/user/login", params("username", name, "password", password), UserBean.class, callback);
    }

    /**
     * The context is not used; the request carries only the game fields.
     */
    public static void quickLogin(Context context, ZwHttpCallback<UserBean> callback) {
        post("v1/user/quick", params(), UserBean.class, callback);
    }

    public static void userRegister(String name, String password, ZwHttpCallback<UserBean> callback) {
        post("v1/user/register", params("username", name, "password", password), UserBean.class, callback);
    }

    /**
     * type sets the code's purpose. The dialogs send bindphone or findpwd.
     */
    public static void getCode(String phone, String type, ZwHttpCallback<BaseResponse> callback) {
        post("v1/user/code", params("phone", phone, "type", type), BaseResponse.class, callback);
    }

    /**
     * Same fields as getCode plus a password, and the reply is a UserBean like the other login
     * calls.
     */
    public static void phoneRegister(String phone, String code, String type, String password,
                                     ZwHttpCallback<UserBean> callback) {
        post("v1/user/phone_register", params("phone", phone, "code", code, "type", type,
                "password", password), UserBean.class, callback);
    }

    /**
     * All three password values are sent as given, and no comparison of the new and confirm values
     * is done here.
     */
    public static void modifyPassword(String name, String oldPassword, String newPassword, String confirmPassword,
                                      ZwHttpCallback<BaseResponse> callback) {
        post("v1/user/modify_password", params("username", name, "old_password", oldPassword,
                "new_password", newPassword, "confirm_password", confirmPassword), BaseResponse.class, callback);
    }

    public static void findPassword(String phone, String code, String password, ZwHttpCallback<BaseResponse> callback) {
        post("v1/user/find_password", params("phone", phone, "code", code, "password", password),
                BaseResponse.class, callback);
    }

    /**
     * Reads the token at call time, so a null gUser throws before any request is sent.
     */
    public static void bindPhone(String phone, String code, ZwHttpCallback<BaseResponse> callback) {
        post("v1/user/bind_phone", params("access_token", ZwBaseInfo.gUser.getAccess_token(),
                "phone", phone, "code", code), BaseResponse.class, callback);
    }

    public static void bindCard(String name, String idcard, ZwHttpCallback<BaseResponse> callback) {
        post("v1/user/bind_card", params("access_token", ZwBaseInfo.gUser.getAccess_token(),
                "name", name, "idcard", idcard), BaseResponse.class, callback);
    }

    /**
     * Sends only the current user's token and parses the reply as a UserBean.
     */
    public static void checkUser(ZwHttpCallback<UserBean> callback) {
        post("v1/user/check", params("access_token", ZwBaseInfo.gUser.getAccess_token()),
                UserBean.class, callback);
    }

    /**
     * data_type goes out as its decimal string, so 3 becomes "3". Null role fields are sent as
     * empty values by post.
     */
    public static void submitRole(ZwUserExtraData data, ZwHttpCallback<BaseResponse> callback) {
        post("v1/game/role", params("access_token", ZwBaseInfo.gUser.getAccess_token(),
                "data_type", String.valueOf(data.getDataType()), "role_id", data.getRoleId(),
                "role_name", data.getRoleName(), "role_level", data.getRoleLevel(),
                "server_id", data.getServerId(), "server_name", data.getServerName()), BaseResponse.class, callback);
    }
}
