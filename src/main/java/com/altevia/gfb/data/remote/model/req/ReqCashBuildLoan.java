/*
 * Collects the session identity with the withdrawal amount, repayment type, agreement id and
 * schedule amount. Amounts are held as strings, so any formatting or range check is left to the
 * caller; each setter stores what it is given.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Builds a loan from the withdraw screen.
 */
public class ReqCashBuildLoan {

    private String token;
    private String mobile;
    private String customerId;
    private String withdrawMoney;
    private String paymentType;
    private String agreementId;
    /**
     * Stored apart from withdrawMoney; nothing here ties the two amounts together or checks that
     * they agree.
     */
    private String scheduleAmount;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setWithdrawMoney(String withdrawMoney) {
        this.withdrawMoney = withdrawMoney;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setAgreementId(String agreementId) {
        this.agreementId = agreementId;
    }

    public void setScheduleAmount(String scheduleAmount) {
        this.scheduleAmount = scheduleAmount;
    }
}
