package com.altevia.gfb.data.remote.model.req;

/**
 * Checks the credit auth of a customer.
 */
public class ReqCreditAuth {

    private String token;
    private String customerId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
