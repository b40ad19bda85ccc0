/*
 * Common reply fields that every bean extends. Callers compare code with 200 and read msg or
 * message, depending on the call.
 */
package com.fenledor.mobile.net.entity;

public class BaseResponse {
    private int code;
    private String msg;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }
}
