package com.altevia.gfb.data.remote.model.resp;

/**
 * Coupon amount a new member gets.
 */
public class RespVipCouponAmt {

    private double totalCouponAmt;

    public double getTotalCouponAmt() {
        return totalCouponAmt;
    }
}
