/*
 * Wraps a single field, the loan account id, kept as a String.
 */
package com.altevia.gfb.data.remote.model.resp;

/**
 * The loan account built.
 */
public class RespCashBuildLoan {

    private String sltAccountId;

    public String getSltAccountId() {
        return sltAccountId;
    }
}
