package com.solvano.shopping.data.req;

/**
 * Body of popup/query: the popup type asked for.
 */
public class ReqPopQuery {

    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
