package com.solvano.account.data.req;

import com.google.gson.annotations.SerializedName;

/**
 * The account's mobile and session token, for the device and gesture calls.
 */
public class ReqCommon {

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("token")
    private String token;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
