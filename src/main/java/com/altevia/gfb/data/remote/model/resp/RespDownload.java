/*
 * Holds three base64 strings for the front, back and facepair pictures; each stays null until
 * filled.
 */
package com.altevia.gfb.data.remote.model.resp;

/**
 * A stored identity picture, base64.
 */
public class RespDownload {

    private String front;
    private String back;
    private String facepair;

    public String getFront() {
        return front;
    }

    public String getBack() {
        return back;
    }

    public String getFacepair() {
        return facepair;
    }
}
