/*
 * Declares the Retrofit endpoints for the main screens and account setup: my-center data, card
 * change and card init, one-key login, version check, home and VIP pages, popups, identity, bank
 * and contact information, product status, credit re-evaluation and activation, Zm auth, privacy
 * agreements, and a raw GET for any URL. Calls are built lazily and run only when the caller
 * executes or enqueues them. Typed replies are wrapped in GFBResponse; with a Void payload, only
 * the wrapper's own fields carry the outcome. fetchUrl is the one method that skips the wrapper.
 */
package com.altevia.gfb.data.remote.api;

import com.solvano.lib.base.GFBResponse;
import com.altevia.gfb.data.remote.model.req.ReqBankAuthInfo;
import com.altevia.gfb.data.remote.model.req.ReqChangeBankCard;
import com.altevia.gfb.data.remote.model.req.ReqCommon;
import com.altevia.gfb.data.remote.model.req.ReqLimit;
import com.altevia.gfb.data.remote.model.req.ReqPrivacyAgree;
import com.altevia.gfb.data.remote.model.req.ReqProductStatus;
import com.altevia.gfb.data.remote.model.req.ReqSaveContact;
import com.altevia.gfb.data.remote.model.req.ReqSaveInfoAuth;
import com.altevia.gfb.data.remote.model.req.ReqZmAuth;
import com.altevia.gfb.data.remote.model.resp.RespAppVersion;
import com.altevia.gfb.data.remote.model.resp.RespChangeBankCard;
import com.altevia.gfb.data.remote.model.resp.RespHomeIndex;
import com.altevia.gfb.data.remote.model.resp.RespHomePageInfo;
import com.altevia.gfb.data.remote.model.resp.RespIdentityCard;
import com.altevia.gfb.data.remote.model.resp.RespInfoAuth;
import com.altevia.gfb.data.remote.model.resp.RespInitBankAuthInfo;
import com.altevia.gfb.data.remote.model.resp.RespLimit;
import com.altevia.gfb.data.remote.model.resp.RespMineInfo;
import com.altevia.gfb.data.remote.model.resp.RespOneKeyLoginResult;
import com.altevia.gfb.data.remote.model.resp.RespPopResult;
import com.altevia.gfb.data.remote.model.resp.RespSaveBankAuthInfo;
import com.altevia.gfb.data.remote.model.resp.RespSaveIdentityApprove;
import com.altevia.gfb.data.remote.model.resp.RespVipInfo;
import com.altevia.gfb.data.remote.model.resp.RespZmAuth;
import com.altevia.gfb.data.remote.model.resp.ResqCardInfo;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface MainApi {

    @POST("myCenter/init/data")
    Call<GFBResponse<RespMineInfo>> initMineInfo(@Body ReqCommon reqCommon);

    @POST("card/changeCard")
    Call<GFBResponse<RespChangeBankCard>> changeBankCard(@Body ReqChangeBankCard req);

    @POST("user/keyLogin")
    Call<GFBResponse<RespOneKeyLoginResult>> oneKeyLogin(@Body Map<String, String> req);

    @POST("checkVersion/app")
    Call<GFBResponse<RespAppVersion>> checkAppVersion();

    /**
     * This method and getHomePageInfo post the same ReqCommon body to the same home/index path.
     * They differ only in the model the reply is parsed into, so the same JSON is read through two
     * different field mappings.
     */
    @POST("home/index")
    Call<GFBResponse<RespHomeIndex>> getHomeIndex(@Body ReqCommon reqCommon);

    @POST("home/index")
    Call<GFBResponse<RespHomePageInfo>> getHomePageInfo(@Body ReqCommon req);

    @POST("vip/index")
    Call<GFBResponse<RespVipInfo>> getVipIndex(@Body ReqCommon reqCommon);

    @POST("popup/query")
    Call<GFBResponse<RespPopResult>> queryPopup(@Body Map<String, String> req);

    @POST("customer/initInformationAuth")
    Call<GFBResponse<RespInfoAuth>> initInfoAuth(@Body ReqCommon req);

    @POST("customer/initInformationBank")
    Call<GFBResponse<RespInitBankAuthInfo>> initBankAuthInfo(@Body ReqCommon req);

    @POST("customer/saveInformationBank")
    Call<GFBResponse<RespSaveBankAuthInfo>> saveBankAuthInfo(@Body ReqBankAuthInfo req);

    @POST("customer/saveContactInfo")
    Call<GFBResponse<Void>> saveContact(@Body ReqSaveContact req);

    @POST("customer/saveInformationAuth")
    Call<GFBResponse<RespSaveIdentityApprove>> saveInfoAuth(@Body ReqSaveInfoAuth req);

    /**
     * The reply is parsed into ReqProductStatus, a Parcelable model from the req package, so the
     * payload can be put straight into an Intent or Bundle.
     */
    @POST("stationarray/queryprdStatus")
    Call<GFBResponse<ReqProductStatus>> queryProductStatus(@Body Map<String, String> req);

    @POST("reverse/saveEvent")
    Call<GFBResponse<Void>> saveReverseEvent(@Body Map<String, String> req);

    @POST("customer/recredit")
    Call<GFBResponse<RespLimit>> recreditLimit(@Body ReqLimit reqLimit);

    @POST("customer/creditAuthActiveApply")
    Call<GFBResponse<Void>> activateCreditAuth(@Body Map<String, String> req);

    @POST("customer/initIdentityInfo")
    Call<GFBResponse<RespIdentityCard>> initIdentityInfo(@Body ReqCommon reqCommon);

    @POST("zm/auth/query")
    Call<GFBResponse<RespZmAuth>> queryZmAuth(@Body ReqZmAuth req);

    /**
     * As with queryProductStatus, the payload is a req-package model; the matching save call below
     * returns no payload.
     */
    @POST("agreement/query/privacy/agreement")
    Call<GFBResponse<ReqPrivacyAgree>> queryPrivacyAgreement(@Body Map<String, String> req);

    @POST("agreement/save/privacy/agreement")
    Call<GFBResponse<Void>> savePrivacyAgreement(@Body Map<String, String> req);

    @POST("card/initData")
    Call<GFBResponse<ResqCardInfo>> initCardData(@Body Map<String, String> req);

    @GET
    Call<ResponseBody> fetchUrl(@Url String url);
}
