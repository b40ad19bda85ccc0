/*
 * Reply to the order check: the shared code and messages, plus a nested data object that holds
 * channel.
 */
package com.fenledor.mobile.net.bean;

import com.fenledor.mobile.net.entity.BaseResponse;

public class CheckOrderBean extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String channel;

        public String getChannel() {
            return channel;
        }
    }
}
