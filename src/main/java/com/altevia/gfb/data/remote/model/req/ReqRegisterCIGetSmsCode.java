package com.altevia.gfb.data.remote.model.req;

/**
 * Step two of the credit bureau registration: the SMS code.
 */
public class ReqRegisterCIGetSmsCode {

    private String gfbToken;
    private String ciToken;
    private String mobileTel;

    public void setGfbToken(String gfbToken) {
        this.gfbToken = gfbToken;
    }

    public void setCiToken(String ciToken) {
        this.ciToken = ciToken;
    }

    public void setMobileTel(String mobileTel) {
        this.mobileTel = mobileTel;
    }
}
