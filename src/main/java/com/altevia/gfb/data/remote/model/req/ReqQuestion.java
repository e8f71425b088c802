/*
 * Holds the app session token, the bureau token and the customer id. Each setter stores its value
 * unchanged, and a field never set stays null.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Asks the credit bureau for the verification questions.
 */
public class ReqQuestion {

    private String token;
    private String CItoken;
    private String customerId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCItoken(String CItoken) {
        this.CItoken = CItoken;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
