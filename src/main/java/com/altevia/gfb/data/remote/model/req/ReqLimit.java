/*
 * Needs only the session token, mobile and customer id. Each setter stores its value unchanged,
 * and a field never set stays null.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Applies for the credit limit again.
 */
public class ReqLimit {

    private String token;
    private String mobile;
    private String customerId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
