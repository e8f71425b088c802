package com.solvano.account.data.req;

import com.google.gson.annotations.SerializedName;

/**
 * Body of login, of sending the login SMS code (username only) and of logging in with that code
 * (the code goes in password).
 */
public class ReqLogin {

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    @SerializedName("deviceId")
    private String deviceId;

    /**
     * Not sent with a login; ReqRegister sends its own "appAgent".
     */
    private transient String appAgent;

    public ReqLogin() {
    }

    public ReqLogin(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppAgent(String appAgent) {
        this.appAgent = appAgent;
    }
}
