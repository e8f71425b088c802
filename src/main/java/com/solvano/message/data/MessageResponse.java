/*
 * Unread count parsed from the unread-count endpoint; it stays zero when the key is absent.
 */
package com.solvano.message.data;

import com.google.gson.annotations.SerializedName;

public class MessageResponse {
    @SerializedName("unread")
    private int unread;

    public int getUnread() {
        return unread;
    }
}
