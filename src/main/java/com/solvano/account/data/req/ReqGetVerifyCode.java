package com.solvano.account.data.req;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for an SMS code of the given type ("register", "reset", "resetDevice") to be sent.
 */
public class ReqGetVerifyCode {

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("smsType")
    private String smsType;

    public ReqGetVerifyCode(String mobile, String smsType) {
        this.mobile = mobile;
        this.smsType = smsType;
    }
}
