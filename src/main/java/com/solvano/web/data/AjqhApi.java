/*
 * Retrofit interface that posts a ReqStatistics body to Apis.PRODUCT_STTISTICS and returns a Call
 * that the caller must execute or enqueue.
 */
package com.solvano.web.data;

import com.solvano.lib.base.GFBResponse;
import com.solvano.web.data.req.ReqStatistics;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AjqhApi {
    @POST(Apis.PRODUCT_STTISTICS)
    Call<GFBResponse> productStatistics(@Body ReqStatistics req);
}
