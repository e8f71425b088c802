package com.altevia.gfb.data.remote.model.resp;

/**
 * The saved signature: its id and date. Also posted as an event.
 */
public class RespSignInfo {

    private String id;
    private String date;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }
}
