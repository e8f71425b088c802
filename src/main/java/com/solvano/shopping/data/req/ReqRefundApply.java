/*
 * Holds the user, order, reason and free-text memo of a refund request; all four are set-only
 * strings, and none is required by this class.
 */
package com.solvano.shopping.data.req;

/**
 * Body of v1/refund/requestRefund.
 */
public class ReqRefundApply {

    private String userId;
    private String orderId;
    private String reason;
    private String memo;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
