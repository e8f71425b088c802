package com.solvano.shopping.data.req;

/**
 * Body of payment/queryPayStatus: orderId holds the order ids, comma separated.
 */
public class ReqPaymentState {

    private String token;
    private String orderId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
