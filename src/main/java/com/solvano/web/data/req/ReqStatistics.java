package com.solvano.web.data.req;

/**
 * One product event (e.g. type "WEBPOP") for a user, saved by reverse/saveEvent.
 */
public class ReqStatistics {
    private String id;
    private String userId;
    private String type;

    public ReqStatistics(String id, String userId, String type) {
        this.id = id;
        this.userId = userId;
        this.type = type;
    }
}
