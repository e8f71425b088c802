package com.solvano.shopping.data.req;

/**
 * Body of order/queryOrderInfo: the user's orders in the given states (comma separated).
 */
public class ReqShopOrder {

    private String userId;
    private String statusStr;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }
}
