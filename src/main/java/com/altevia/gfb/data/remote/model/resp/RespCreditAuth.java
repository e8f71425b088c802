/*
 * Holds the credit auth reply; sltAccountId is a long here, whereas other replies carry it as a
 * String.
 */
package com.altevia.gfb.data.remote.model.resp;

/**
 * Credit auth state of a customer.
 */
public class RespCreditAuth {

    private long sltAccountId;
    private boolean creditExpire;

    public long getSltAccountId() {
        return sltAccountId;
    }

    public boolean isCreditExpire() {
        return creditExpire;
    }
}
