package com.solvano.account.data.resp;

import com.google.gson.annotations.SerializedName;

/**
 * The identity number and bank card number bound to an account; either may be empty.
 */
public class RespGetIdAndBankCardNo {

    @SerializedName("identityNo")
    private String identityNo;

    @SerializedName("cardNo")
    private String cardNo;

    public String getIdentityNo() {
        return identityNo;
    }

    public String getCardNo() {
        return cardNo;
    }
}
