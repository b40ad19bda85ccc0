/*
 * One pay channel from an order reply: a paytype value and the name that PayAdapter shows.
 */
package com.fenledor.mobile.net.entity;

public class ListPay {
    private String paytype;
    private String name;

    public String getPaytype() {
        return paytype;
    }

    public String getName() {
        return name;
    }
}
