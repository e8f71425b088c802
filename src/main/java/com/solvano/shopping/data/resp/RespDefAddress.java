package com.solvano.shopping.data.resp;

/**
 * The user's default address, if any; it maps to an Address as the address list's entries do.
 */
public class RespDefAddress {

    private DefAddress defaultAddress;

    public DefAddress getDefaultAddress() {
        return defaultAddress;
    }

    public static class DefAddress extends RespALLShip.AddressInfoListBean {
    }
}
