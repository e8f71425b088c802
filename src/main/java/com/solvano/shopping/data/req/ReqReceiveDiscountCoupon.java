/*
 * Names the user, activity, coupon and sku for a coupon claim; the class only stores these strings
 * and does not check that they belong together.
 */
package com.solvano.shopping.data.req;

/**
 * Body of shop/index/v3/saveCoupon.
 */
public class ReqReceiveDiscountCoupon {

    private String userId;
    private String activityId;
    private String couponId;
    private String skuId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
