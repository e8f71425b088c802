/*
 * Groups the customer's identity, both session tokens, the bureau username and password, an
 * operation code and a verification code into one body. Each setter only stores its argument, and
 * nothing here checks or encodes the password.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Logs in to the credit bureau. gfbToken is the session token, ciToken the bureau's.
 */
public class ReqCILogin {

    private String mobile;
    private String customerId;
    private String gfbToken;
    private String ciToken;
    private String username;
    private String password;
    /**
     * Kept as a plain string; this class does not define or check the allowed operation codes.
     */
    private String operate;
    private String vercode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setGfbToken(String gfbToken) {
        this.gfbToken = gfbToken;
    }

    public void setCiToken(String ciToken) {
        this.ciToken = ciToken;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }
}
