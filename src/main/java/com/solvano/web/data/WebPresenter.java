/*
 * Reports product statistics through AjqhApi without waiting on the outcome: the request is queued
 * asynchronously and handed to the base presenter so the lifecycle can track it.
 */
package com.solvano.web.data;

import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.BasePresenter;
import com.solvano.web.data.req.ReqStatistics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebPresenter extends BasePresenter<WebContract.View> implements WebContract.Presenter {

    public WebPresenter(WebContract.View view) {
        super(view);
    }

    @Override
    public void productStatistics(ReqStatistics req) {
        Call<GFBResponse> call = ApiProvider.ajqhApi().productStatistics(req);
        // Both callbacks are empty, so neither a server reply nor a network failure changes
        // anything on screen.
        call.enqueue(new Callback<GFBResponse>() {
            @Override
            public void onResponse(Call<GFBResponse> call, Response<GFBResponse> response) {
            }

            @Override
            public void onFailure(Call<GFBResponse> call, Throwable t) {
            }
        });
        // Registered after enqueue, so the request is already in flight when BasePresenter
        // receives it.
        putCall(call);
    }
}
