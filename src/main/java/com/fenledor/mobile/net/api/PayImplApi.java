/*
 * Payment requests. createOrder sends the price and product fields and gets back an order with its
 * id and pay channels, and checkOrder looks up an order by its id.
 */
package com.fenledor.mobile.net.api;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.bean.CheckOrderBean;
import com.fenledor.mobile.net.bean.OrderBean;

import static com.fenledor.mobile.net.ZwHttpUtils.params;
import static com.fenledor.mobile.net.ZwHttpUtils.post;

public class PayImplApi {

    /**
     * Price goes out as a decimal string, so 600 becomes "600". Its unit is whatever the caller
     * set.
     */
    public static void createOrder(ZwPayParams payParams, ZwHttpCallback<OrderBean> callback) {
        post("v1/pay/order", params("price", String.valueOf(payParams.getPrice()), "product_id",
                payParams.getProductId(), "product_desc", payParams.getProductDesc()), OrderBean.class, callback);
    }

    public static void checkOrder(String orderid, ZwHttpCallback<CheckOrderBean> callback) {
        post("v1/pay/check", params("orderid", orderid), CheckOrderBean.class, callback);
    }
}
