/*
 * Body of ShopApi.initPayment: the user, the session token and the ids of the orders to pay. The
 * setter stores the caller's list itself rather than a copy.
 */
package com.solvano.shopping.data.req;

import java.util.List;

/**
 * Body of payment/initPaymentMethod for the orders to pay.
 */
public class ReqInitPay {

    private String userId;
    private String token;
    private List<String> orderList;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrderList(List<String> orderList) {
        this.orderList = orderList;
    }
}
