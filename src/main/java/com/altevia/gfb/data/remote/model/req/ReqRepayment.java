/*
 * Carries the session token, the loan account id and two amounts as strings. The values are stored
 * unchanged, so the caller passes them in exactly the form the repayment info returned them.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Pays off one loan account with the amounts the repayment info gave.
 */
public class ReqRepayment {

    private String token;
    private String sltAccountId;
    private String clearLoanAmount;
    private String clearLoanCapitalAmt;

    public void setToken(String token) {
        this.token = token;
    }

    public void setSltAccountId(String sltAccountId) {
        this.sltAccountId = sltAccountId;
    }

    public void setClearLoanAmount(String clearLoanAmount) {
        this.clearLoanAmount = clearLoanAmount;
    }

    public void setClearLoanCapitalAmt(String clearLoanCapitalAmt) {
        this.clearLoanCapitalAmt = clearLoanCapitalAmt;
    }
}
