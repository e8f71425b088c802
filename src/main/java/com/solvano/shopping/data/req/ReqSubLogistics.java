/*
 * Sends the courier name and tracking number of a returned parcel together with its user, order
 * and refund. All five values are plain strings stored as given; the class neither reads them back
 * nor checks that the number fits the courier.
 */
package com.solvano.shopping.data.req;

/**
 * Body of afterSale/submitLogistics: the courier of a return.
 */
public class ReqSubLogistics {

    private String userId;
    private String orderId;
    private String refundId;
    private String logisticsName;
    private String logisticsNo;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }
}
