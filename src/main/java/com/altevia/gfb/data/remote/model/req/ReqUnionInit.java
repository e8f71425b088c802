package com.altevia.gfb.data.remote.model.req;

/**
 * Starts UnionPay authentication with the page and token from getAuthPage.
 */
public class ReqUnionInit {

    private String token;
    private String unionHtml;
    private String unionToken;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnionHtml(String unionHtml) {
        this.unionHtml = unionHtml;
    }

    public void setUnionToken(String unionToken) {
        this.unionToken = unionToken;
    }
}
