/*
 * Sends the session identity with the customer's identity number, real name and a repeat flag.
 * Each setter stores its value as given, so the number and name get no format check here.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Starts the carrier auth.
 */
public class ReqPhoneAuthInit {

    private String token;
    private String mobile;
    private String customerId;
    private String identityNo;
    private String realName;
    private String repeatFlag;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRepeatFlag(String repeatFlag) {
        this.repeatFlag = repeatFlag;
    }
}
