package com.altevia.gfb.data.remote.model.req;

/**
 * Asks for the order counts of a user.
 */
public class ReqPersonalBadge {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
