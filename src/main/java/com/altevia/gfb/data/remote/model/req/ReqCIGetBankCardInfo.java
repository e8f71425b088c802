package com.altevia.gfb.data.remote.model.req;

/**
 * Looks up a bank card number for the credit report registration.
 */
public class ReqCIGetBankCardInfo {

    private String token;
    private String gfbToken;
    private String creditcardNo;

    public void setToken(String token) {
        this.token = token;
    }

    public void setGfbToken(String gfbToken) {
        this.gfbToken = gfbToken;
    }

    public void setCreditcardNo(String creditcardNo) {
        this.creditcardNo = creditcardNo;
    }
}
