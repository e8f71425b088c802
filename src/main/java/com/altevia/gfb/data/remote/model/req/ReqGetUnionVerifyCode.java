/*
 * Carries only the mobile and the two session tokens. Unlike most requests here, it has no
 * customer id and no plain token field.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Asks UnionPay for an SMS code.
 */
public class ReqGetUnionVerifyCode {

    private String mobile;
    private String gfbToken;
    private String unionToken;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setGfbToken(String gfbToken) {
        this.gfbToken = gfbToken;
    }

    public void setUnionToken(String unionToken) {
        this.unionToken = unionToken;
    }
}
