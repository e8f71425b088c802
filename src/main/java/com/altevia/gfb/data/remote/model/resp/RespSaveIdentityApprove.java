package com.altevia.gfb.data.remote.model.resp;

/**
 * Reply of a saved credit auth step; creditChanged means the credit has to be applied for
 * again.
 */
public class RespSaveIdentityApprove {

    private boolean creditChanged;

    public boolean isCreditChanged() {
        return creditChanged;
    }
}
