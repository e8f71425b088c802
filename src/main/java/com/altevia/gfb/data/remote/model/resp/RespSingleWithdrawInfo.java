/*
 * Returns one withdrawal's card, amount, status codes and dates through getters only; the dates
 * are strings, except loanDate.
 */
package com.altevia.gfb.data.remote.model.resp;

/**
 * One withdrawal and its state.
 */
public class RespSingleWithdrawInfo {

    private String cardNoStr;
    private String bankCode;
    private double loanAmount;
    /**
     * Ints default to 0 when absent, so a 0 lockDate or status cannot be told apart from a missing
     * one.
     */
    private int lockDate;
    private int transStatus;
    private int auditFlag;
    /**
     * loanDate is typed Object, so its run-time type depends on whatever fills it; callers must
     * check it with instanceof before casting or formatting.
     */
    private Object loanDate;
    private String orderClosedDate;
    private String createdDate;
    private String surrenderDate;
    private String rejectTimeLimit;

    public String getCardNoStr() {
        return cardNoStr;
    }

    public String getBankCode() {
        return bankCode;
    }

    public double getLoanAmount() {
        return loanAmount;
    }

    public int getLockDate() {
        return lockDate;
    }

    public int getTransStatus() {
        return transStatus;
    }

    public int getAuditFlag() {
        return auditFlag;
    }

    public Object getLoanDate() {
        return loanDate;
    }

    public String getOrderClosedDate() {
        return orderClosedDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getSurrenderDate() {
        return surrenderDate;
    }

    public String getRejectTimeLimit() {
        return rejectTimeLimit;
    }
}
