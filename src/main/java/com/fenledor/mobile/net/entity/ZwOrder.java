/*
 * An order created by the server: its id and the pay channels it offers, which PayAdapter can
 * list.
 */
package com.fenledor.mobile.net.entity;

import java.util.List;

public class ZwOrder {
    private String orderid;
    private List<ListPay> pay_channel;

    public String getOrderid() {
        return orderid;
    }

    public List<ListPay> getPay_channel() {
        return pay_channel;
    }
}
