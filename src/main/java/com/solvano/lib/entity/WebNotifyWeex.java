package com.solvano.lib.entity;

/**
 * An event a web page sends on to the open Weex pages, with its data as JSON.
 */
public class WebNotifyWeex {
    private String eventName;
    private String data;

    public WebNotifyWeex(String eventName, String data) {
        this.eventName = eventName;
        this.data = data;
    }

    public String getEventName() {
        return eventName;
    }

    public String getData() {
        return data;
    }
}
