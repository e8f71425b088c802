/*
 * Ties a return's uploaded images to a user and an order. A caller with several images joins them
 * into the one returnImage string first, e.g. "a.jpg,b.jpg", since no list form exists here.
 */
package com.solvano.shopping.data.req;

/**
 * Body of afterSale/uploadImage: the return's images, comma separated.
 */
public class ReqSalePhoto {

    private String userId;
    private String orderId;
    private String returnImage;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReturnImage(String returnImage) {
        this.returnImage = returnImage;
    }
}
