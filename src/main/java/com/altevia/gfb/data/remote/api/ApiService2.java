/*
 * Retrofit interface for POST endpoints under transactionGesture/. The payload type differs by
 * call: Long from saveTransaction, String from checkTransAuth, Boolean from the change and check
 * calls, and a raw GFBResponse with no type argument from checkPasswordLock.
 */
package com.altevia.gfb.data.remote.api;

import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.network.converter.ResponseMode;
import com.altevia.gfb.data.remote.model.req.ReqCommon;
import com.altevia.gfb.data.remote.model.req.ReqSetPwdCommon;
import com.altevia.gfb.data.remote.model.req.ReqTransAuth;
import com.altevia.gfb.data.remote.model.req.ReqUpdateTradePwd;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService2 {

    @POST("transactionGesture/savetransaction")
    Call<GFBResponse<Long>> saveTransaction(@Body ReqSetPwdCommon req);

    @POST("transactionGesture/checkTransAuth")
    Call<GFBResponse<String>> checkTransAuth(@Body ReqTransAuth req);

    /**
     * changeTranInfo and checkWithdrawPassword carry ResponseMode(0); the other four methods here
     * do not.
     */
    @ResponseMode(0)
    @POST("transactionGesture/changeTranInfo")
    Call<GFBResponse<Boolean>> changeTranInfo(@Body ReqUpdateTradePwd req);

    @POST("transactionGesture/ifTranPassword")
    Call<GFBResponse<Boolean>> checkTranPassword(@Body ReqSetPwdCommon req);

    @ResponseMode(0)
    @POST("transactionGesture/ifWithdrawTranPasswordNew")
    Call<GFBResponse<Boolean>> checkWithdrawPassword(@Body ReqSetPwdCommon req);

    @POST("transactionGesture/ifTranPasswordLock")
    Call<GFBResponse> checkPasswordLock(@Body ReqCommon req);
}
