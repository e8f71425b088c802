package com.solvano.shopping.data.req;

/**
 * Body of the calls on one order (cancel, delete, receive, logistics, cart list...).
 */
public class ReqOrderCommon {

    private String userId;
    private String orderId;
    private String token;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
