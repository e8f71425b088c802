/*
 * Body for the message and unread-count queries. Gson writes the token under the "x-auth-token"
 * key inside the JSON body, next to the customer id.
 */
package com.solvano.message.data;

import com.google.gson.annotations.SerializedName;

public class MessageRequest {
    @SerializedName("x-auth-token")
    private String authToken;

    @SerializedName("customerId")
    private String customerId;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
