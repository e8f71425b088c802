/*
 * Registration request body: the ReqLogin fields plus SMS code, SMS type and client agent,
 * serialized by Gson under the names given.
 */
package com.solvano.account.data.req;

import com.google.gson.annotations.SerializedName;

public class ReqRegister extends ReqLogin {

    @SerializedName("verifyCode")
    private String verifyCode;

    @SerializedName("smsType")
    private String smsType;

    /**
     * Fixed to android; Gson still serializes final instance fields, so every request sends this
     * value.
     */
    @SerializedName("agent")
    private final String agent = "android";

    @SerializedName("appAgent")
    private String appAgent;

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public String getAgent() {
        return agent;
    }

    public String getAppAgent() {
        return appAgent;
    }

    /**
     * Overrides ReqLogin's setter so the value is stored in this class's appAgent field, which
     * getAppAgent reads.
     */
    @Override
    public void setAppAgent(String appAgent) {
        this.appAgent = appAgent;
    }
}
