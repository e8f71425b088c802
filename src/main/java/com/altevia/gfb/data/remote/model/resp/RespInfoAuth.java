/*
 * Reports saved personal info as five read-only strings. Because even isZmAuth and mobileAuthFlag
 * are strings, checks must compare text, and a missing field is null.
 */
package com.altevia.gfb.data.remote.model.resp;

/**
 * Personal info saved so far; isZmAuth is "1" once Zhima auth is done.
 */
public class RespInfoAuth {

    private String profession;
    private String educationDegree;
    private String marryStatus;
    private String isZmAuth;
    private String mobileAuthFlag;

    public String getProfession() {
        return profession;
    }

    public String getEducationDegree() {
        return educationDegree;
    }

    public String getMarryStatus() {
        return marryStatus;
    }

    public String getIsZmAuth() {
        return isZmAuth;
    }

    public String getMobileAuthFlag() {
        return mobileAuthFlag;
    }
}
