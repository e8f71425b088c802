package com.solvano.lib;

/**
 * A message from a web page to the native screens, as text.
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
