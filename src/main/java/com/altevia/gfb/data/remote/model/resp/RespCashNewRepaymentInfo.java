/*
 * Holds one period of a trial plan: the period's total as a double, and the deduct and repayment
 * dates as unparsed strings.
 */
package com.altevia.gfb.data.remote.model.resp;

/**
 * One period of a trial repayment plan.
 */
public class RespCashNewRepaymentInfo {

    private double eachPeriodTotalAmount;
    private String deductMoneyDate;
    private String repaymentDate;

    public double getEachPeriodTotalAmount() {
        return eachPeriodTotalAmount;
    }

    public String getDeductMoneyDate() {
        return deductMoneyDate;
    }

    public String getRepaymentDate() {
        return repaymentDate;
    }
}
