package com.solvano.shopping.data.resp;

/**
 * The refund request of an order as filed.
 */
public class RespRefundInfo {

    private String reason;
    private String memo;

    public String getReason() {
        return reason;
    }

    public String getMemo() {
        return memo;
    }
}
