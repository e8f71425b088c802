/*
 * Retrofit interface whose single endpoint posts a ReqFeedback; the Void payload means a
 * successful reply carries no data.
 */
package com.altevia.gfb.data.remote.api;

import com.solvano.lib.base.GFBResponse;
import com.altevia.gfb.data.remote.model.req.ReqFeedback;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FeedbackService {

    @POST("v1/feedback/saveShop")
    Call<GFBResponse<Void>> saveShop(@Body ReqFeedback req);
}
