package com.solvano.account.data.resp;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of login, SMS login and the password calls. operationResult tells whether the operation
 * was done; displayInfo is the message to show either way. customerId and userId come with a
 * login.
 */
public class RespLogin {

    @SerializedName("token")
    private String token;

    @SerializedName("operationResult")
    private boolean operationResult;

    @SerializedName("displayInfo")
    private String displayInfo;

    @SerializedName("customerId")
    private String customerId;

    @SerializedName("userId")
    private String userId;

    public String getToken() {
        return token;
    }

    public boolean isOperationResult() {
        return operationResult;
    }

    public String getDisplayInfo() {
        return displayInfo;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getUserId() {
        return userId;
    }
}
