/*
 * Retrofit interface with a single POST endpoint that sends a ReqPersonalBadge and returns the
 * waited-order count, as RespOrdersBadge inside GFBResponse.
 */
package com.altevia.gfb.data.remote.api;

import com.solvano.lib.base.GFBResponse;
import com.altevia.gfb.data.remote.model.req.ReqPersonalBadge;
import com.altevia.gfb.data.remote.model.resp.RespOrdersBadge;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BadgeService {

    @POST("order/getWaitedOrderNum")
    Call<GFBResponse<RespOrdersBadge>> getWaitedOrderNum(@Body ReqPersonalBadge req);

}
