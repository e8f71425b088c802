/*
 * Request body that puts the session identity (token, mobile, customerId) next to the chosen
 * card's type, bank, number and two identifiers. Each field has only a setter and nothing in this
 * class reads a value back, so a caller sets every value it needs before handing the object on.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Saves the bank card chosen in credit auth step 3. cardType is "CR" (credit) or "DR" (debit).
 */
public class ReqBankAuthInfo {

    private String token;
    private String mobile;
    private String customerId;
    private String cardType;
    private String cardBank;
    private String bankInfoId;
    private String cardNo;
    private String bankCode;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * The value is not checked against "CR" or "DR"; any string, including null, is stored as is.
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardBank(String cardBank) {
        this.cardBank = cardBank;
    }

    public void setBankInfoId(String bankInfoId) {
        this.bankInfoId = bankInfoId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
