/*
 * Retrofit interface for POST endpoints under socialSecurityFund/. The three advance calls share
 * the ReqReservedCommon body: queryCities and getFormSetting return String, and getToken returns
 * RespReservedToken. login instead posts a raw String map, so the caller sets its keys.
 */
package com.altevia.gfb.data.remote.api;

import com.solvano.lib.base.GFBResponse;
import com.altevia.gfb.data.remote.model.req.ReqReservedCommon;
import com.altevia.gfb.data.remote.model.resp.RespReservedToken;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReservedApi {

    @POST("socialSecurityFund/advanceQueryCities")
    Call<GFBResponse<String>> queryCities(@Body ReqReservedCommon req);

    @POST("socialSecurityFund/advanceToken")
    Call<GFBResponse<RespReservedToken>> getToken(@Body ReqReservedCommon req);

    @POST("socialSecurityFund/advanceFormSetting")
    Call<GFBResponse<String>> getFormSetting(@Body ReqReservedCommon req);

    @POST("socialSecurityFund/login")
    Call<GFBResponse<String>> login(@Body Map<String, String> map);
}
