package com.solvano.account.data.resp;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the identity-number sync: the new session token, empty when it failed.
 */
public class RespSyncWeChat {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
