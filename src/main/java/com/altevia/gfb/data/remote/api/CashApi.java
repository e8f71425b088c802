/*
 * Declares the Retrofit endpoints for the cash-loan flow: initial cash data, building a loan,
 * trial repayment, credit-auth checks, withdraw info and contract saving, card binding, bank
 * lists, loan info and sweep payment. Each method only builds a Call. No request is sent until the
 * caller executes or enqueues it, and the @Body argument is serialized by the converter the
 * Retrofit instance was built with. Every reply is wrapped in GFBResponse, with the payload type
 * given as its generic argument.
 */
package com.altevia.gfb.data.remote.api;

import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.network.converter.ResponseMode;
import com.altevia.gfb.data.remote.model.req.ReqCashBuildLoan;
import com.altevia.gfb.data.remote.model.req.ReqCashNewRepaymentInfo;
import com.altevia.gfb.data.remote.model.req.ReqCommon;
import com.altevia.gfb.data.remote.model.req.ReqCreditAuth;
import com.altevia.gfb.data.remote.model.req.ReqSingleWithdrawInfo;
import com.altevia.gfb.data.remote.model.req.ReqWithdrawSavedContract;
import com.altevia.gfb.data.remote.model.resp.RespBank;
import com.altevia.gfb.data.remote.model.resp.RespBindCard;
import com.altevia.gfb.data.remote.model.resp.RespCashBuildLoan;
import com.altevia.gfb.data.remote.model.resp.RespCashInit;
import com.altevia.gfb.data.remote.model.resp.RespCashNewRepaymentInfo;
import com.altevia.gfb.data.remote.model.resp.RespCreditAuth;
import com.altevia.gfb.data.remote.model.resp.RespSingleWithdrawInfo;
import com.altevia.gfb.data.remote.model.resp.RespStageInfo;
import com.altevia.gfb.data.remote.model.resp.RespWithdrawSavedContract;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CashApi {



    /**
     * Only this method in the interface carries ResponseMode, set to mode 0; the other endpoints
     * have no such annotation.
     */
    @ResponseMode(mode = 0)
    @POST("cash/initData")
    Call<GFBResponse<RespCashInit>> initCashData(@Body ReqCommon reqCommon);

    @POST("cash/buildLoan")
    Call<GFBResponse<RespCashBuildLoan>> buildCashLoan(@Body ReqCashBuildLoan reqCashBuildLoan);

    /**
     * The payload is an array rather than a single object, so callers iterate it and must handle
     * an empty result.
     */
    @POST("cash/newTrialRepaymentInfo")
    Call<GFBResponse<RespCashNewRepaymentInfo[]>> trialRepaymentInfo(
            @Body ReqCashNewRepaymentInfo req);

    @POST("customer/validate/creditAuth")
    Call<GFBResponse<RespCreditAuth>> validateCreditAuth(@Body ReqCreditAuth req);

    @POST("myCenter/search/singleWithDrawInfo")
    Call<GFBResponse<RespSingleWithdrawInfo>> querySingleWithdrawInfo(
            @Body ReqSingleWithdrawInfo req);

    @POST("agreement/saveContract")
    Call<GFBResponse<RespWithdrawSavedContract>> saveWithdrawContract(
            @Body ReqWithdrawSavedContract req);

    /**
     * Map bodies are sent with exactly the keys the caller puts in, so key names must match what
     * the server expects; nothing here checks them.
     */
    @POST("card/bindCard")
    Call<GFBResponse<RespBindCard>> bindCard(@Body Map<String, String> params);

    @POST("card/bankList")
    Call<GFBResponse<RespBank[]>> queryBankList(@Body Map<String, String> params);

    @POST("commcash/getLoanInfo")
    Call<GFBResponse<RespStageInfo>> queryLoanInfo(@Body Map<String, String> req);

    @POST("commcash/sweepPayment")
    Call<GFBResponse<String>> sweepPayment(@Body Map<String, String> req);
}
