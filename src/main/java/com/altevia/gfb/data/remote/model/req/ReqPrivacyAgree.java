package com.altevia.gfb.data.remote.model.req;

/**
 * Reply of the privacy agreement query: havePrivacyAgree is "1" once agreed.
 */
public class ReqPrivacyAgree {

    private String havePrivacyAgree;

    public String getHavePrivacyAgree() {
        return havePrivacyAgree;
    }
}
