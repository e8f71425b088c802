/*
 * Holds the session token and mobile plus the repayment type and amount as strings. Unlike the
 * loan-building request, it carries no customer id and no agreement id.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Trial repayment plan for an amount and a number of periods.
 */
public class ReqCashNewRepaymentInfo {

    private String token;
    private String mobile;
    private String paymentType;
    private String withdrawMoney;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setWithdrawMoney(String withdrawMoney) {
        this.withdrawMoney = withdrawMoney;
    }
}
