package com.solvano.account.data.req;

import com.google.gson.annotations.SerializedName;

/**
 * A new login password for an account whose SMS code of smsType was validated just before.
 */
public class ReqResetPassword {

    @SerializedName("username")
    private String username;

    @SerializedName("newPassword")
    private String newPassword;

    @SerializedName("smsType")
    private String smsType;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }
}
