/*
 * Carries the session identity, the customer's identity number and real name, and a credit apply
 * type. Each setter stores its value with no format check, and a field left unset stays null.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Saves the identity step of credit auth.
 */
public class ReqSaveIdentityApprove {

    private String token;
    private String mobile;
    private String customerId;
    private String identityNo;
    private String realName;
    private String creditApplyType;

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

    public void setCreditApplyType(String creditApplyType) {
        this.creditApplyType = creditApplyType;
    }
}
