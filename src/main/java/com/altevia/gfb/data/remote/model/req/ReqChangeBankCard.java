/*
 * Combines the session identity, the account holder's name and card reserve mobile, the agreement
 * id and time, the new card's bank code, bank name and number, and the loan account id. Every
 * field has a setter. newCardNo is the only field that also has a getter, so it is the one value
 * that other code can read back from a built request.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Changes the bound bank card. The agreement id and time come from the signed contract.
 */
public class ReqChangeBankCard {

    private String token;
    private String mobile;
    private String customerId;
    private String authAccountName;
    private String cardReseRveMobile;
    private String accreditAgreeId;
    private String accreditAgreeTime;
    private String newBankCode;
    private String newCardBank;
    private String newCardNo;
    private String sltAccountId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setAuthAccountName(String authAccountName) {
        this.authAccountName = authAccountName;
    }

    public void setCardReseRveMobile(String cardReseRveMobile) {
        this.cardReseRveMobile = cardReseRveMobile;
    }

    public void setAccreditAgreeId(String accreditAgreeId) {
        this.accreditAgreeId = accreditAgreeId;
    }

    public void setAccreditAgreeTime(String accreditAgreeTime) {
        this.accreditAgreeTime = accreditAgreeTime;
    }

    public void setNewBankCode(String newBankCode) {
        this.newBankCode = newBankCode;
    }

    public void setNewCardBank(String newCardBank) {
        this.newCardBank = newCardBank;
    }

    /**
     * Returns null until setNewCardNo has been called.
     */
    public String getNewCardNo() {
        return newCardNo;
    }

    public void setNewCardNo(String newCardNo) {
        this.newCardNo = newCardNo;
    }

    public void setSltAccountId(String sltAccountId) {
        this.sltAccountId = sltAccountId;
    }
}
