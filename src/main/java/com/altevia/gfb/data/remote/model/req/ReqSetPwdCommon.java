/*
 * Base class for password requests: ReqUpdateTradePwd adds a new password to these four fields.
 * The fields are private, so a subclass can set them only through these setters.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Session fields plus the trade password.
 */
public class ReqSetPwdCommon {

    private String token;
    private String mobile;
    private String customerId;
    private String password;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
