/*
 * Holds one purchase's price, product id and product description. PayImplApi.createOrder reads all
 * three to build the order request, and sends the int price as its decimal string.
 */
package com.fenledor.game.sdk;

public class ZwPayParams {
    private int price;
    private String productId;
    private String productDesc;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }
}
