/*
 * Holds one provident fund query for the result page: the query date, the address, the company and
 * personal monthly contributions and the total. Its cached form is whatever ExtraParser.toJson
 * writes, so toString and convert must stay a matched pair; being Serializable it can also be put
 * into an Intent or Bundle.
 */
package com.altevia.gfb.entities;

import com.solvano.lib.utils.ExtraParser;

import java.io.Serializable;

/**
 * A provident fund query result as the result page shows it. It is cached as the JSON that
 * toString gives and convert reads back.
 */
public class ReservedResult implements Serializable {

    private String queryDate;
    private String address;
    private double companyMonthPayAmount;
    private double personalMonthPayAmount;
    private double totalAmount;

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getCompanyMonthPayAmount() {
        return companyMonthPayAmount;
    }

    public void setCompanyMonthPayAmount(double companyMonthPayAmount) {
        this.companyMonthPayAmount = companyMonthPayAmount;
    }

    public double getPersonalMonthPayAmount() {
        return personalMonthPayAmount;
    }

    public void setPersonalMonthPayAmount(double personalMonthPayAmount) {
        this.personalMonthPayAmount = personalMonthPayAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public static ReservedResult convert(String json) {
        // Returns whatever ExtraParser gives for bad or empty json; no check is made here.
        return ExtraParser.fromJson(json, ReservedResult.class);
    }

    @Override
    public String toString() {
        // Logging or string concatenation of this object therefore gives the JSON form, not a
        // field listing.
        return ExtraParser.toJson(this);
    }
}
