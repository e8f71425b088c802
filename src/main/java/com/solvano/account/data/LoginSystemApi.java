/*
 * Declares the Retrofit endpoints for registration, login, device binding, login and trade
 * passwords, gestures and SMS checks. Each one is a POST whose JSON body is the given request
 * object and whose reply is wrapped in GFBResponse. Every method returns an unexecuted Call, so
 * the caller decides between execute and enqueue. The paths come from Apis and resolve against the
 * base URL of the client that ApiProvider builds the service from.
 */
package com.solvano.account.data;

import com.solvano.account.data.req.ReqChangePassword;
import com.solvano.account.data.req.ReqCommon;
import com.solvano.account.data.req.ReqGetVerifyCode;
import com.solvano.account.data.req.ReqLogin;
import com.solvano.account.data.req.ReqRegister;
import com.solvano.account.data.req.ReqResetPassword;
import com.solvano.account.data.req.ReqSetPwdCommon;
import com.solvano.account.data.req.ReqSyncWeChat;
import com.solvano.account.data.req.ReqTransAuth;
import com.solvano.account.data.req.ReqUpdateTradePwd;
import com.solvano.account.data.req.ReqValicateSms;
import com.solvano.account.data.resp.RespGetIdAndBankCardNo;
import com.solvano.account.data.resp.RespLogin;
import com.solvano.account.data.resp.RespLoginSendVCode;
import com.solvano.account.data.resp.RespRegister;
import com.solvano.account.data.resp.RespSyncWeChat;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.network.converter.ResponseMode;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginSystemApi {

    /**
     * 注册
     */
    @POST(Apis.REGISTER)
    Call<GFBResponse<RespRegister>> register(
            @Body ReqRegister reqRegister);

    /**
     * login, loginSendVCode and loginWithVCode all take ReqLogin, so the password and
     * one-time-code flows share one request type; ReqRegister extends it as well.
     */
    @POST(Apis.LOGIN)
    Call<GFBResponse<RespLogin>> login(
            @Body ReqLogin reqLogin);

    @POST(Apis.LOGIN_SEND_VCODE)
    Call<GFBResponse<RespLoginSendVCode>> loginSendVCode(
            @Body ReqLogin reqLogin);

    @POST(Apis.LOGIN_WITH_VCODE)
    Call<GFBResponse<RespLogin>> loginWithVCode(
            @Body ReqLogin reqLogin);

    @POST(Apis.RESETPWD)
    Call<GFBResponse<RespLogin>> resetPassword(
            @Body ReqResetPassword req);

    /**
     * Void payload: only the GFBResponse envelope carries the outcome.
     */
    @POST(Apis.HAVE_DEVICE_NO)
    Call<GFBResponse<Void>> haveDeviceNo(
            @Body ReqCommon req);

    /**
     * resetDevice and validateSms share the ReqValicateSms body type.
     */
    @POST(Apis.RESET_DEVICE)
    Call<GFBResponse<String>> resetDevice(
            @Body ReqValicateSms req);

    @POST(Apis.SYN_WEIXIN)
    Call<GFBResponse<RespSyncWeChat>> syncWeChat(
            @Body ReqSyncWeChat req);

    @POST(Apis.UPDATE_PWD)
    Call<GFBResponse<RespLogin>> changePassword(
            @Body ReqChangePassword req);

    @POST(Apis.GET_ID_AND_BANK)
    Call<GFBResponse<RespGetIdAndBankCardNo>> getIdAndBankNo(
            @Body ReqCommon req);

    @POST(Apis.IS_HAVE_TRADE_PWD)
    Call<GFBResponse<Boolean>> hasTradePwd(
            @Body ReqSetPwdCommon req);

    /**
     * Returns a Long payload, unlike the Boolean or String results of the other password calls.
     */
    @POST(Apis.SAVE_TRADE)
    Call<GFBResponse<Long>> addTradePwd(
            @Body ReqSetPwdCommon req);

    @POST(Apis.UPDATE_TRADE)
    Call<GFBResponse<Boolean>> updateTradePwd(
            @Body ReqUpdateTradePwd req);

    @POST(Apis.UPDATE_GESTURE)
    Call<GFBResponse<String>> updateGesturePwd(
            @Body ReqSetPwdCommon req);

    @POST(Apis.CLEAR_GESTURE)
    Call<GFBResponse<String>> clearGesturePassword(
            @Body ReqCommon req);

    @POST(Apis.VERIFY_GESTURE)
    Call<GFBResponse<Boolean>> verifyGesturePwd(
            @Body ReqSetPwdCommon req);

    /**
     * Raw GFBResponse with no type argument, so this declaration does not fix a payload type.
     */
    @POST(Apis.IS_LOCK_TRANCE_PWD)
    Call<GFBResponse> isLockedTrancePwd(
            @Body ReqCommon req);

    /**
     * Only this endpoint carries ResponseMode(mode = 0), from the network converter package.
     */
    @POST(Apis.VERIFY_TRADE)
    @ResponseMode(mode = 0)
    Call<GFBResponse<Boolean>> verifyTradePwd(
            @Body ReqSetPwdCommon req);

    @POST(Apis.SEND_VERIFY_CODE)
    Call<GFBResponse<String>> getVerifyCode(
            @Body ReqGetVerifyCode req);

    @POST(Apis.VERIFY_SMS)
    Call<GFBResponse<Boolean>> validateSms(
            @Body ReqValicateSms req);

    @POST(Apis.VERIFY_IDENTITY)
    Call<GFBResponse<String>> transAuth(
            @Body ReqTransAuth req);
}
