/*
 * Carries the customer's identity, the carrier account and password, the website, the phone and
 * session tokens, a repeat flag, a type and a captcha. Captcha is the only field with a getter.
 * Because the object is mutable, setting captcha on an instance that has already been sent leaves
 * every other field as it was.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Carrier data collection. The same request is sent again with the captcha once the carrier
 * asks for one.
 */
public class ReqPhoneCollect {

    private String customerId;
    private String realName;
    private String identityNo;
    private String account;
    private String password;
    private String website;
    private String phoneToken;
    private String gfbToken;
    private String repeatFlag;
    private String captcha;
    private String type;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setPhoneToken(String phoneToken) {
        this.phoneToken = phoneToken;
    }

    public void setGfbToken(String gfbToken) {
        this.gfbToken = gfbToken;
    }

    public void setRepeatFlag(String repeatFlag) {
        this.repeatFlag = repeatFlag;
    }

    /**
     * Stays null until setCaptcha is called, so a null result marks a request that does not carry
     * a captcha yet.
     */
    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setType(String type) {
        this.type = type;
    }
}
