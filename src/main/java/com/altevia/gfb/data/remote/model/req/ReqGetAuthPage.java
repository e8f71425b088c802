package com.altevia.gfb.data.remote.model.req;

/**
 * Opens the UnionPay auth page. token carries the id card number here.
 */
public class ReqGetAuthPage {

    private String token;
    private String gfbToken;
    private String customerId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setGfbToken(String gfbToken) {
        this.gfbToken = gfbToken;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
