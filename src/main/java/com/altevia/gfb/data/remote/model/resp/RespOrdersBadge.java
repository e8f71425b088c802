/*
 * Carries five order badge counts as strings. They must be parsed before any arithmetic, and
 * totalCount comes from the reply rather than being summed here.
 */
package com.altevia.gfb.data.remote.model.resp;

/**
 * Order counts shown as badges.
 */
public class RespOrdersBadge {

    private String toSendGoodsCount;
    private String obligationCount;
    private String toSignIt;
    private String totalCount;
    private String couponCount;

    public String getToSendGoodsCount() {
        return toSendGoodsCount;
    }

    public String getObligationCount() {
        return obligationCount;
    }

    public String getToSignIt() {
        return toSignIt;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getCouponCount() {
        return couponCount;
    }
}
