/*
 * Returns the session data from a one-key login (token, customer id, mobile and user id) as
 * read-only strings. The privacy flag is also text, so it must be compared as a string.
 */
package com.altevia.gfb.data.remote.model.resp;

/**
 * One-key login result; havePrivacyAgree is "1" once the privacy policy is agreed.
 */
public class RespOneKeyLoginResult {

    private String havePrivacyAgree;
    private String token;
    private String customerId;
    private String mobile;
    private String userId;

    public String getHavePrivacyAgree() {
        return havePrivacyAgree;
    }

    public String getToken() {
        return token;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserId() {
        return userId;
    }
}
