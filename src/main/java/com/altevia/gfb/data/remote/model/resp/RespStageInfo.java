/*
 * Carries one installment order from a server reply: the receiving card and bank, the withdrawn
 * amount, four stage timestamps, the page progress, the applicant's name and household address,
 * and an Alipay flag. Only getters exist and nothing in the class assigns a field, so any field a
 * reply leaves out keeps its Java default.
 */
package com.altevia.gfb.data.remote.model.resp;

/**
 * One installment order. page is its progress ("1" to "3"); the dates are in ms.
 */
public class RespStageInfo {

    private String cardBank;
    private String cardNo;
    private double withdrawAmt;
    /**
     * Each of the four dates is 0 when not set, which as milliseconds is the epoch rather than a
     * missing date.
     */
    private long applyDate;
    private long transComplateDate;
    private long loanApplyDate;
    private long loanSuccessDate;
    private String bankCode;
    private String page;
    private String name;
    private String houseHoldAddress;
    private boolean alipaySuccess;

    public String getCardBank() {
        return cardBank;
    }

    public String getCardNo() {
        return cardNo;
    }

    public double getWithdrawAmt() {
        return withdrawAmt;
    }

    public long getApplyDate() {
        return applyDate;
    }

    public long getTransComplateDate() {
        return transComplateDate;
    }

    public long getLoanApplyDate() {
        return loanApplyDate;
    }

    public long getLoanSuccessDate() {
        return loanSuccessDate;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getPage() {
        return page;
    }

    public String getName() {
        return name;
    }

    public String getHouseHoldAddress() {
        return houseHoldAddress;
    }

    public boolean isAlipaySuccess() {
        return alipaySuccess;
    }
}
