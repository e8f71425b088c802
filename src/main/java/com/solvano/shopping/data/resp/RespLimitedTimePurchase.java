package com.solvano.shopping.data.resp;

import java.util.List;

/**
 * The rounds of the limited-time sale and its banner picture.
 */
public class RespLimitedTimePurchase {

    private List<RespLimitedTimePurchaseTimeLine> timelist;
    private String url;

    public List<RespLimitedTimePurchaseTimeLine> getTimelist() {
        return timelist;
    }

    public String getUrl() {
        return url;
    }
}
