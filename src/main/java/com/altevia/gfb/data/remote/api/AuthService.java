/*
 * Retrofit interface for POST endpoints that save basic customer info, run face-pair recognition,
 * save a signed contract, and run a mobile init call followed by request and response collect
 * calls. Only saveBasicInfo carries ResponseMode(0).
 */
package com.altevia.gfb.data.remote.api;

import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.network.converter.ResponseMode;
import com.altevia.gfb.data.remote.model.req.ReqBioAssay;
import com.altevia.gfb.data.remote.model.req.ReqPhoneAuthInit;
import com.altevia.gfb.data.remote.model.req.ReqPhoneCollect;
import com.altevia.gfb.data.remote.model.req.ReqSaveIdentityApprove;
import com.altevia.gfb.data.remote.model.req.ReqSignature;
import com.altevia.gfb.data.remote.model.resp.RespBioAssay;
import com.altevia.gfb.data.remote.model.resp.RespPhoneAuthInit;
import com.altevia.gfb.data.remote.model.resp.RespPhoneCollect;
import com.altevia.gfb.data.remote.model.resp.RespSaveIdentityApprove;
import com.altevia.gfb.data.remote.model.resp.RespSignInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthService {

    @ResponseMode(0)
    @POST("customer/saveBasicInfo")
    Call<GFBResponse<RespSaveIdentityApprove>> saveBasicInfo(@Body ReqSaveIdentityApprove req);

    @POST("identity/facepairRecognice")
    Call<GFBResponse<RespBioAssay>> facepairRecognize(@Body ReqBioAssay req);

    @POST("agreement/saveContract")
    Call<GFBResponse<RespSignInfo>> saveContract(@Body ReqSignature req);

    @POST("juxinli/mobile/init")
    Call<GFBResponse<RespPhoneAuthInit>> initMobileAuth(@Body ReqPhoneAuthInit req);

    /**
     * requestCollect and responseCollect take the same ReqPhoneCollect body at different paths.
     * requestCollect's payload is Void, so its reply has no data object, while responseCollect
     * returns a RespPhoneCollect.
     */
    @POST("juxinli/mobile/req/collect")
    Call<GFBResponse<Void>> requestCollect(@Body ReqPhoneCollect req);

    @POST("juxinli/mobile/resp/collect")
    Call<GFBResponse<RespPhoneCollect>> responseCollect(@Body ReqPhoneCollect req);

}
