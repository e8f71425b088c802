/*
 * Retrofit interface for three POST endpoints: loading initial order data, settling a loan, and
 * querying repayment info. settleLoan's payload is a plain String, while the other two return
 * RespBill and RespRepayMsg. None of them carries ResponseMode.
 */
package com.altevia.gfb.data.remote.api;

import com.solvano.lib.base.GFBResponse;
import com.altevia.gfb.data.remote.model.req.ReqBillRepay;
import com.altevia.gfb.data.remote.model.req.ReqCommon;
import com.altevia.gfb.data.remote.model.req.ReqRepayment;
import com.altevia.gfb.data.remote.model.resp.RespBill;
import com.altevia.gfb.data.remote.model.resp.RespRepayMsg;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BillService {

    @POST("order/init/data")
    Call<GFBResponse<RespBill>> initBillData(@Body ReqCommon req);

    @POST("repay/settleLoan")
    Call<GFBResponse<String>> settleLoan(@Body ReqRepayment req);

    @POST("repay/queryInfo")
    Call<GFBResponse<RespRepayMsg>> queryRepayInfo(@Body ReqBillRepay req);

}
