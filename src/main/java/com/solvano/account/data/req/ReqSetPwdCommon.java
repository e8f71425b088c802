/*
 * Holds a gesture password request body for Gson, which writes each field under its
 * @SerializedName key. The class has only setters, so values are filled in here and never read
 * back.
 */
package com.solvano.account.data.req;

import com.google.gson.annotations.SerializedName;

/**
 * A gesture password with the account's mobile and session token.
 */
public class ReqSetPwdCommon {

    @SerializedName("password")
    private String password;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("token")
    private String token;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
