/*
 * Collects the user, token, order ids and payment choices for a pay-method call. Every field is a
 * plain String or list with no validation, so paymentType, cardNo and downPayType are passed on
 * exactly as the caller set them.
 */
package com.solvano.shopping.data.req;

import java.util.List;

/**
 * Body of the pay-method calls: the orders, the chosen payment type and card.
 */
public class ReqPayWay {

    private String userId;
    private String token;
    private List<String> orderList;
    private String paymentType;
    private String cardNo;
    private String downPayType;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The list is kept by reference, not copied, so editing the caller's list after this call
     * changes the body too.
     */
    public void setOrderList(List<String> orderList) {
        this.orderList = orderList;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setDownPayType(String downPayType) {
        this.downPayType = downPayType;
    }
}
