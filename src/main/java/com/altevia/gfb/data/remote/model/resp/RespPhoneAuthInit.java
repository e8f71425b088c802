package com.altevia.gfb.data.remote.model.resp;

/**
 * Carrier auth session: the carrier website and its token.
 */
public class RespPhoneAuthInit {

    private String website;
    private String token;

    public String getWebsite() {
        return website;
    }

    public String getToken() {
        return token;
    }
}
