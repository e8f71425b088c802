package com.altevia.gfb.data.remote.model.req;

/**
 * Changes the trade password: password is the old one.
 */
public class ReqUpdateTradePwd extends ReqSetPwdCommon {

    private String newPassword;

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
