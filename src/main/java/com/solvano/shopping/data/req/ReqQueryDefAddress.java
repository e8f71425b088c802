/*
 * The user id is set only through the constructor; the class has no setter or getter for it.
 */
package com.solvano.shopping.data.req;

/**
 * Body of address/queryOneAddressByUserId.
 */
public class ReqQueryDefAddress {

    private String userId;

    public ReqQueryDefAddress(String userId) {
        this.userId = userId;
    }
}
