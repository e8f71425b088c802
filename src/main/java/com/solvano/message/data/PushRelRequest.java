/*
 * Body for recording a message's push status for a customer at the insertpushrel endpoint. As in
 * MessageRequest, the auth token is sent as an "x-auth-token" key inside the JSON body.
 */
package com.solvano.message.data;

import com.google.gson.annotations.SerializedName;

public class PushRelRequest {
    @SerializedName("x-auth-token")
    private String authToken;

    @SerializedName("customerId")
    private String customerId;

    @SerializedName("mailId")
    private String mailId;

    @SerializedName("pushStatus")
    private String pushStatus;

    public void setMailId(String mailId) {
        this.mailId = mailId;
    }

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
