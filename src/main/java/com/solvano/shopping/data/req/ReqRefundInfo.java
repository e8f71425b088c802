package com.solvano.shopping.data.req;

/**
 * Body of the refund queries and cancel.
 */
public class ReqRefundInfo {

    private String userId;
    private String orderId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
