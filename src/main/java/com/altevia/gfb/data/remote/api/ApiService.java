/*
 * Retrofit interface for POST endpoints under the credit/ path. Each method sends its argument as
 * the request body and returns an unexecuted Call; the caller runs it with execute or enqueue. The
 * reply is wrapped in GFBResponse with a typed payload: RespCI, RespQuestion or RespUnion
 * depending on the endpoint.
 */
package com.altevia.gfb.data.remote.api;

import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.network.converter.ResponseMode;
import com.altevia.gfb.data.remote.model.req.ReqCIGetBankCardInfo;
import com.altevia.gfb.data.remote.model.req.ReqCIGetReport;
import com.altevia.gfb.data.remote.model.req.ReqCILogin;
import com.altevia.gfb.data.remote.model.req.ReqCommon;
import com.altevia.gfb.data.remote.model.req.ReqGetAuthPage;
import com.altevia.gfb.data.remote.model.req.ReqGetUnionVerifyCode;
import com.altevia.gfb.data.remote.model.req.ReqQuestion;
import com.altevia.gfb.data.remote.model.req.ReqRegisterCI;
import com.altevia.gfb.data.remote.model.req.ReqRegisterCIGetSmsCode;
import com.altevia.gfb.data.remote.model.req.ReqStartRegisterCI;
import com.altevia.gfb.data.remote.model.req.ReqSubmitBankInfo;
import com.altevia.gfb.data.remote.model.req.ReqUnionInit;
import com.altevia.gfb.data.remote.model.req.ReqVerifyAuthInfo;
import com.altevia.gfb.data.remote.model.resp.RespCI;
import com.altevia.gfb.data.remote.model.resp.RespQuestion;
import com.altevia.gfb.data.remote.model.resp.RespUnion;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * ResponseMode(0) is on ten of the fourteen methods here. registerOne, registerTwo,
     * registerThree and submitAnswer leave it off, so a new method should follow whichever group
     * it matches.
     */
    @ResponseMode(0)
    @POST("credit/init")
    Call<GFBResponse<RespCI>> initCredit(@Body ReqCommon req);

    /**
     * registerOne, registerTwo and registerThree are three separate endpoints, each with its own
     * request model and each returning RespCI. Nothing in this interface enforces the order in
     * which they are called.
     */
    @POST("credit/registerOne")
    Call<GFBResponse<RespCI>> registerOne(@Body ReqStartRegisterCI req);

    @POST("credit/registerTwo")
    Call<GFBResponse<RespCI>> registerTwo(@Body ReqRegisterCIGetSmsCode req);

    @POST("credit/registerThree")
    Call<GFBResponse<RespCI>> registerThree(@Body ReqRegisterCI req);

    @ResponseMode(0)
    @POST("credit/applyLogin")
    Call<GFBResponse<RespCI>> applyLogin(@Body ReqCILogin req);

    @ResponseMode(0)
    @POST("credit/getQuestions")
    Call<GFBResponse<RespQuestion>> getQuestions(@Body ReqQuestion req);

    /**
     * submitAnswer posts a plain String-to-String map instead of a request model. The keys the
     * caller puts in the map become the body fields as they are.
     */
    @POST("credit/submitAnswer")
    Call<GFBResponse<RespQuestion>> submitAnswer(@Body Map<String, String> answer);

    @ResponseMode(0)
    @POST("credit/getVcode")
    Call<GFBResponse<RespUnion>> getVerifyCode(@Body ReqGetUnionVerifyCode req);

    @ResponseMode(0)
    @POST("credit/submitBankInfo")
    Call<GFBResponse<RespUnion>> submitBankInfo(@Body ReqSubmitBankInfo req);

    @ResponseMode(0)
    @POST("credit/unionPay/getAuthPage")
    Call<GFBResponse<RespUnion>> getAuthPage(@Body ReqGetAuthPage req);

    @ResponseMode(0)
    @POST("credit/unionPay/initAuthentication")
    Call<GFBResponse<RespUnion>> initAuthentication(@Body ReqUnionInit req);

    @ResponseMode(0)
    @POST("credit/verifyAuthInfo")
    Call<GFBResponse<RespUnion>> verifyAuthInfo(@Body ReqVerifyAuthInfo req);

    @ResponseMode(0)
    @POST("credit/getReport")
    Call<GFBResponse<RespCI>> getReport(@Body ReqCIGetReport req);

    @ResponseMode(0)
    @POST("credit/getBankCodeInfo")
    Call<GFBResponse<RespUnion>> getBankCodeInfo(@Body ReqCIGetBankCardInfo req);
}
