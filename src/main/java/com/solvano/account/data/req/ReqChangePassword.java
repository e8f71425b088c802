/*
 * Request body for a password change, built through setters only; SerializedName fixes the Gson
 * keys to username, newPassword and orgPassword whatever the fields are called.
 */
package com.solvano.account.data.req;

import com.google.gson.annotations.SerializedName;

/**
 * Replaces the login password orgPassword with newPassword.
 */
public class ReqChangePassword {

    @SerializedName("username")
    private String username;

    @SerializedName("newPassword")
    private String newPassword;

    @SerializedName("orgPassword")
    private String orgPassword;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOrgPassword(String orgPassword) {
        this.orgPassword = orgPassword;
    }
}
