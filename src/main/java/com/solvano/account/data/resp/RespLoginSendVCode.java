package com.solvano.account.data.resp;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of sending the login SMS code. contractType 1: the user has an account already, so the
 * registration agreement need not be shown.
 */
public class RespLoginSendVCode {

    @SerializedName("contractType")
    private int contractType;

    public int getContractType() {
        return contractType;
    }
}
