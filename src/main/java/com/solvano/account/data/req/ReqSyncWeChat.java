/*
 * Holds a request body that Gson writes with the keys username, password, identityNo and appAgent.
 * The caller fills it through setters and can read back only the username.
 */
package com.solvano.account.data.req;

import com.google.gson.annotations.SerializedName;

/**
 * The registering account with the identity number the user typed.
 */
public class ReqSyncWeChat {

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    @SerializedName("identityNo")
    private String identityNo;

    /**
     * This is sent as its own JSON key, unlike ReqLogin's appAgent, which is transient and never
     * reaches the body.
     */
    @SerializedName("appAgent")
    private String appAgent;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setAppAgent(String appAgent) {
        this.appAgent = appAgent;
    }
}
