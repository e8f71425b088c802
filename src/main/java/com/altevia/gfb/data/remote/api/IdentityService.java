/*
 * Retrofit interface for three POST endpoints. download returns RespDownload, upload sends a photo
 * request and returns a String payload, and recognize returns RespRecognize. Each Call is built
 * but not sent until it is executed or enqueued.
 */
package com.altevia.gfb.data.remote.api;

import com.solvano.lib.base.GFBResponse;
import com.altevia.gfb.data.remote.model.req.ReqDownload;
import com.altevia.gfb.data.remote.model.req.ReqRecognize;
import com.altevia.gfb.data.remote.model.req.ReqUploadPhoto;
import com.altevia.gfb.data.remote.model.resp.RespDownload;
import com.altevia.gfb.data.remote.model.resp.RespRecognize;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IdentityService {

    @POST("customer/download")
    Call<GFBResponse<RespDownload>> download(@Body ReqDownload req);

    @POST("customer/upload")
    Call<GFBResponse<String>> upload(@Body ReqUploadPhoto req);

    @POST("identity/recognize")
    Call<GFBResponse<RespRecognize>> recognize(@Body ReqRecognize req);
}
