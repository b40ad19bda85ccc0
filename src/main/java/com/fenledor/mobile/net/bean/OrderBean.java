/*
 * Reply to order creation, which adds the ZwOrder read from the data key to the shared code and
 * messages.
 */
package com.fenledor.mobile.net.bean;

import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.net.entity.ZwOrder;

public class OrderBean extends BaseResponse {
    private ZwOrder data;

    public ZwOrder getData() {
        return data;
    }
}
