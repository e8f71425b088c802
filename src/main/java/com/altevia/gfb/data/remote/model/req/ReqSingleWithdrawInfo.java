/*
 * Needs only the session token and mobile plus the loan account id that selects the withdrawal.
 * Each setter stores its value unchanged.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Details of one withdrawal.
 */
public class ReqSingleWithdrawInfo {

    private String token;
    private String mobile;
    private String sltAccountId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSltAccountId(String sltAccountId) {
        this.sltAccountId = sltAccountId;
    }
}
