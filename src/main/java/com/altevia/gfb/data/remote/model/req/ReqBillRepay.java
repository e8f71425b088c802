/*
 * Holds the session token, mobile and customer id plus the loan account id. The four fields are
 * set independently with no validation, and any field never set stays null.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Asks for the repayment info of one loan account.
 */
public class ReqBillRepay {

    private String token;
    private String mobile;
    private String customerId;
    private String sltAccountId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setSltAccountId(String sltAccountId) {
        this.sltAccountId = sltAccountId;
    }
}
