package com.altevia.gfb.data.remote.model.req;

/**
 * Asks whether Zhima credit auth is open for this person.
 */
public class ReqZmAuth {

    private String identityNo;
    private String mobile;

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
