package com.altevia.gfb.data.remote.model.resp;

/**
 * Zhima auth: isOpenAuth "1" means authURL can be opened.
 */
public class RespZmAuth {

    private String isOpenAuth;
    private String authURL;

    public String getIsOpenAuth() {
        return isOpenAuth;
    }

    public String getAuthURL() {
        return authURL;
    }
}
