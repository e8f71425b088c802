package com.altevia.gfb.data.remote.model.resp;

/**
 * The saved withdraw contract.
 */
public class RespWithdrawSavedContract {

    private String id;

    public String getId() {
        return id;
    }
}
