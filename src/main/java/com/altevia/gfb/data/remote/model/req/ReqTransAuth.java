/*
 * Carries the session token and mobile with the identity number and bank card number to be
 * matched. Both numbers are stored as given, without format checks.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Checks identity and bank card before the trade password is reset.
 */
public class ReqTransAuth {

    private String token;
    private String mobile;
    private String identityNo;
    private String bankCardNo;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }
}
