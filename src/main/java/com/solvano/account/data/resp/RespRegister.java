package com.solvano.account.data.resp;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of register: the new session, or needVerifyIdCard when the identity number must be
 * given first.
 */
public class RespRegister {

    @SerializedName("needVerifyIdCard")
    private boolean needVerifyIdCard;

    @SerializedName("token")
    private String token;

    @SerializedName("userId")
    private String userId;

    @SerializedName("displayInfo")
    private String displayInfo;

    public boolean isNeedVerifyIdCard() {
        return needVerifyIdCard;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayInfo() {
        return displayInfo;
    }
}
