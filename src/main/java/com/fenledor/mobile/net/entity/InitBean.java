/*
 * Init reply whose data object supplies the restricted_login flag that initSDK stores.
 */
package com.fenledor.mobile.net.entity;

public class InitBean extends BaseResponse {
    private InitData data;

    public InitData getData() {
        return data;
    }
}
