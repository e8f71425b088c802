/*
 * Holds the limited-time sale row of the shop home as a home item. The round's start, picture and
 * end can only be read once filled. The countdown and its hour, minute and second strings have
 * setters, so they can be changed on the same row after it is built.
 */
package com.solvano.shopping.data.resp;

import com.solvano.shopping.entites.BaseShoppingHomeItem;

/**
 * The limited-time sale row of the shop home: the round, its picture and the countdown to its end.
 */
public class RespLimitTimePurchase extends BaseShoppingHomeItem {

    private String startDate;
    private String imgurl;
    private long endDate;
    private long countDown;
    private String hh;
    private String mm;
    private String ss;

    public String getStartDate() {
        return startDate;
    }

    public String getImgurl() {
        return imgurl;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public String getHh() {
        return hh;
    }

    public void setHh(String hh) {
        this.hh = hh;
    }

    public String getMm() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }

    public String getSs() {
        return ss;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }

    /**
     * Each row made through this constructor asks the base item for a span size of 2 at creation,
     * before any caller touches it.
     */
    public RespLimitTimePurchase() {
        setSpanSize(2);
    }
}
