package com.solvano.shopping.data.resp;

/**
 * payment/queryPayStatus: "S" when paid.
 */
public class RespPaymentState {

    private String pstatus;

    public String getPstatus() {
        return pstatus;
    }
}
