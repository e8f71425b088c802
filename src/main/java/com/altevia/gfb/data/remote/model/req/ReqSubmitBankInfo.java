/*
 * Holds the customer's identity, both session tokens, the card number, the card secrets, an SMS
 * code and the credential type, number and holder name. Nothing here enforces the credit or debit
 * combination of fields, and any field the caller does not set stays null.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Card details for UnionPay authentication. A credit card sends cvn2 and expire, a debit
 * card sends password.
 */
public class ReqSubmitBankInfo {

    private String mobile;
    private String customerId;
    private String gfbToken;
    private String unionToken;
    private String creditcardNo;
    /**
     * cvn2, password and expire are stored as plain strings, with no masking and no format check.
     */
    private String cvn2;
    private String password;
    private String expire;
    private String smsCode;
    /**
     * The credential type and the credential value are separate strings, and nothing checks that
     * they match.
     */
    private String credentialType;
    private String credential;
    private String name;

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

    public void setCreditcardNo(String creditcardNo) {
        this.creditcardNo = creditcardNo;
    }

    public void setCvn2(String cvn2) {
        this.cvn2 = cvn2;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setCredentialType(String credentialType) {
        this.credentialType = credentialType;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public void setName(String name) {
        this.name = name;
    }
}
