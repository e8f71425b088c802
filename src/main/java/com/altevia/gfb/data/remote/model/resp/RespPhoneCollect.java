package com.altevia.gfb.data.remote.model.resp;

/**
 * State of the carrier data collection. type is CONTROL, RUNNING, ERROR or TIP; a CONTROL
 * answer carries the flags below, content the text to show.
 */
public class RespPhoneCollect {

    private String type;
    private String content;
    private boolean needMsnVerifyCode;
    private boolean passwordFailed;
    private boolean submitSuccess;
    private boolean easyPassword;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public boolean isPasswordFailed() {
        return passwordFailed;
    }

    public boolean isSubmitSuccess() {
        return submitSuccess;
    }

    public boolean isEasyPassword() {
        return easyPassword;
    }

    public boolean needMsnVerifyCode() {
        return needMsnVerifyCode;
    }
}
