/*
 * Login-style reply that carries the user's data under the data key.
 */
package com.fenledor.mobile.net.entity;

public class UserBean extends BaseResponse {
    private UserData data;

    public UserData getData() {
        return data;
    }
}
