/*
 * Retrofit interface with two POST endpoints: one saves an award contract from a ReqSignature and
 * is typed only as Object, and one fetches a VIP coupon amount with no request body.
 */
package com.altevia.gfb.data.remote.api;

import com.solvano.lib.base.GFBResponse;
import com.altevia.gfb.data.remote.model.req.ReqSignature;
import com.altevia.gfb.data.remote.model.resp.RespVipCouponAmt;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AwardService {

    @POST("activity/award/saveContract")
    Call<GFBResponse<Object>> saveAwardContract(@Body ReqSignature req);

    @POST("noauth/coupon/vipCouponAmt")
    Call<GFBResponse<RespVipCouponAmt>> getVipCouponAmt();
}
