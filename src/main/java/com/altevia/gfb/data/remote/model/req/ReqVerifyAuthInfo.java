/*
 * Carries the customer's identity, both session tokens and the two codes the user received. The
 * codes are held in separate fields, verCode and unionPayCode, each stored as given, and a field
 * never set stays null.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Sends the UnionPay SMS code and auth code.
 */
public class ReqVerifyAuthInfo {

    private String mobile;
    private String customerId;
    private String gfbToken;
    private String unionToken;
    private String verCode;
    private String unionPayCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setGfbToken(String gfbToken) {
        this.gfbToken = gfbToken;
    }

    public void setUnionToken(String unionToken) {
        this.unionToken = unionToken;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public void setUnionPayCode(String unionPayCode) {
        this.unionPayCode = unionPayCode;
    }
}
