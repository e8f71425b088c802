package com.solvano.shopping.data.req;

/**
 * Body of the order details query.
 */
public class ReqOrderDetials {

    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
