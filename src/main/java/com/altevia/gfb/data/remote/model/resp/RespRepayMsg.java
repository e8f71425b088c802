package com.altevia.gfb.data.remote.model.resp;

/**
 * What paying off a loan takes, and the card it is paid from.
 */
public class RespRepayMsg {

    private String bankCode;
    private String cardNo;
    private double clearLoanAmount;
    private double clearLoanCapitalAmt;

    public String getBankCode() {
        return bankCode;
    }

    public String getCardNo() {
        return cardNo;
    }

    public double getClearLoanAmount() {
        return clearLoanAmount;
    }

    public double getClearLoanCapitalAmt() {
        return clearLoanCapitalAmt;
    }
}
