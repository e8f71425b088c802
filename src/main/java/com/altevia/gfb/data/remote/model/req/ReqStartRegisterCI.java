/*
 * Carries both session tokens, a verification code, and the person's certificate number,
 * certificate type and name. Values are stored as given, and the certificate type is a plain
 * string whose allowed codes are not fixed here.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Step one of the credit bureau registration.
 */
public class ReqStartRegisterCI {

    private String gfbToken;
    private String ciToken;
    private String vercode;
    private String certNo;
    private String certType;
    private String name;

    public void setGfbToken(String gfbToken) {
        this.gfbToken = gfbToken;
    }

    public void setCiToken(String ciToken) {
        this.ciToken = ciToken;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setName(String name) {
        this.name = name;
    }
}
