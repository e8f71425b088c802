/*
 * Groups public mutable fields for one withdrawal: user identity and contact strings, card
 * details, the contract number, year, month and day strings, and the amounts as doubles.
 */
package com.altevia.gfb.main.etakeout.getcash;

public class WithdrawCashData {

    public String token;
    public String nowYear;
    public String nowMonth;
    public String nowDay;
    public double kouShiFei;
    public double monthInterest;
    public double everyMonthServiceMoney = 50;
    public String contractNO;
    public double everyMonthServiceAmtForFT;
    public double withdrawMoney;
    public double monthGuananteeAmt;
    public double monthlyPrincipalInterestAmt;
    public String identityNo;
    public String realName;
    public String liveAddress;
    public String loanAmt;
    public String loanPeriods;
    public String mobile;
    public String cardNo;
    public String cardBank;
    public String userId;

    /**
     * Sets strings to null and amounts to 0, except everyMonthServiceMoney, which goes back to its
     * initial 50; cardNo and cardBank keep their values.
     */
    public void reset() {
        token = null;
        nowYear = null;
        nowMonth = null;
        nowDay = null;
        kouShiFei = 0;
        monthInterest = 0;
        everyMonthServiceMoney = 50;
        contractNO = null;
        everyMonthServiceAmtForFT = 0;
        withdrawMoney = 0;
        monthGuananteeAmt = 0;
        monthlyPrincipalInterestAmt = 0;
        identityNo = null;
        realName = null;
        liveAddress = null;
        loanAmt = null;
        loanPeriods = null;
        mobile = null;
        userId = null;
    }
}
