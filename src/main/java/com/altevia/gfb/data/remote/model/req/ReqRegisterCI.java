/*
 * Groups both session tokens, the mobile number, the chosen username, the password with its
 * confirmation, and the SMS code. The password and its confirmation are stored separately, and
 * nothing here compares them.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Step three of the credit bureau registration: the login chosen.
 */
public class ReqRegisterCI {

    private String gfbToken;
    private String ciToken;
    private String mobileTel;
    private String username;
    private String password;
    private String confirmPassword;
    private String smsCode;

    public void setGfbToken(String gfbToken) {
        this.gfbToken = gfbToken;
    }

    public void setCiToken(String ciToken) {
        this.ciToken = ciToken;
    }

    public void setMobileTel(String mobileTel) {
        this.mobileTel = mobileTel;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    /**
     * Stored as given, with no length or digit check.
     */
    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
