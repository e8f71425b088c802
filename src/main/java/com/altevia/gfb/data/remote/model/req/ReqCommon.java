package com.altevia.gfb.data.remote.model.req;

/**
 * Body for the calls that only need the session: token and mobile.
 */
public class ReqCommon {

    private String token;
    private String mobile;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public ReqCommon() {
    }

    public ReqCommon(String token) {
        this.token = token;
    }

    public ReqCommon(String token, String mobile) {
        this.token = token;
        this.mobile = mobile;
    }
}
