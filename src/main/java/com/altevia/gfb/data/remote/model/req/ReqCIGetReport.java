/*
 * Carries the customer's mobile and id, both session tokens and the two codes the user entered.
 * Each setter stores its value unchanged, and a field never set stays null.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Fetches the credit report with the activation code from the bureau.
 */
public class ReqCIGetReport {

    private String mobile;
    private String customerId;
    private String gfbToken;
    private String ciToken;
    /**
     * The activation code and the verification code are separate fields, so both can be sent in
     * one request.
     */
    private String activeCode;
    private String verCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setGfbToken(String gfbToken) {
        this.gfbToken = gfbToken;
    }

    public void setCiToken(String ciToken) {
        this.ciToken = ciToken;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }
}
