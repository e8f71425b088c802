package com.solvano.account.data.req;

import com.google.gson.annotations.SerializedName;

/**
 * An SMS code typed by the user for the mobile and SMS type it was sent for.
 */
public class ReqValicateSms {

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("smsType")
    private String smsType;

    @SerializedName("code")
    private String code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
