package com.solvano.shopping.data.resp;

/**
 * The id of a newly saved address.
 */
public class RespSaveAddress {

    private String addressId;

    public String getAddressId() {
        return addressId;
    }
}
