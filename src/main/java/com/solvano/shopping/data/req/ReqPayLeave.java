/*
 * Carries the user, token and unpaid order ids as one request body; each setter stores its value
 * unchecked, and setOrderList keeps the caller's list by reference, so later edits to that list
 * show in the body.
 */
package com.solvano.shopping.data.req;

import java.util.List;

/**
 * Body of payment/leavePayRollStock: the orders left unpaid.
 */
public class ReqPayLeave {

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
