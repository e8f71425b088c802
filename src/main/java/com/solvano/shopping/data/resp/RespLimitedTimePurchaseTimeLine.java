package com.solvano.shopping.data.resp;

/**
 * One round of the limited-time sale; atPresent tells whether it is the one running now.
 */
public class RespLimitedTimePurchaseTimeLine {

    private String time;
    private String actDesc;
    private String limitBuyActId;
    private int atPresent;

    public String getTime() {
        return time;
    }

    public String getActDesc() {
        return actDesc;
    }

    public String getLimitBuyActId() {
        return limitBuyActId;
    }

    public int getAtPresent() {
        return atPresent;
    }

    public static final int IN_PROGRESS = 1;
}
