/*
 * Runs carrier real-name verification as a chain of requests. initMobileAuth returns a website and
 * token, which go into a ReqPhoneCollect kept in collectRequest. requestCollect then submits it,
 * and responseCollect is polled until handleCollectResponse reports a final state or retryCount
 * runs out. startPhoneAuth must succeed before submitCaptcha or pollCollectResult run, since both
 * dereference collectRequest. Loading is shown at the start and hidden on a final state or a
 * failure.
 */
package com.altevia.gfb.main.etakeout.phoneauth;

import android.text.TextUtils;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.altevia.gfb.data.remote.api.AuthService;
import com.altevia.gfb.data.remote.model.req.ReqPhoneAuthInit;
import com.altevia.gfb.data.remote.model.req.ReqPhoneCollect;
import com.altevia.gfb.data.remote.model.resp.RespPhoneAuthInit;
import com.altevia.gfb.data.remote.model.resp.RespPhoneCollect;

import retrofit2.Call;

public class PhoneAuthPresenter extends BasePresenter<PhoneAuthContract.View> implements PhoneAuthContract.Presenter {

    private final AuthService remoteApi;
    private final UserInfoManager userInfo;
    /**
     * Saved so buildCollectRequest can copy it into the collect request.
     */
    private String repeatFlag;
    /**
     * Budget of non-final poll responses; every path that ends a polling run resets it to 120, so
     * the next run starts with a full budget.
     */
    private int retryCount = 120;
    /**
     * Null until init succeeds, then updated in place by submitCaptcha and pollCollectResult.
     */
    private ReqPhoneCollect collectRequest;

    public PhoneAuthPresenter(PhoneAuthContract.View view, AuthService remoteApi, UserInfoManager userInfo) {
        super(view);
        this.remoteApi = remoteApi;
        this.userInfo = userInfo;
    }

    @Override
    public void startPhoneAuth(String repeatFlag, String idCardNo, String realName, String pwd) {
        // Loading is not hidden on init success, so the spinner covers the whole chain until
        // polling ends or a call fails.
        baseView.loading();
        this.repeatFlag = repeatFlag;

        ReqPhoneAuthInit reqParams = new ReqPhoneAuthInit();
        reqParams.setCustomerId(userInfo.getUserId());
        reqParams.setMobile(userInfo.getPhone());
        reqParams.setIdentityNo(idCardNo);
        reqParams.setRealName(realName);
        reqParams.setRepeatFlag(repeatFlag);
        reqParams.setToken(userInfo.getToken());

        Call<GFBResponse<RespPhoneAuthInit>> call = remoteApi.initMobileAuth(reqParams);
        call.enqueue(new ResultCallback<RespPhoneAuthInit>(baseView, false) {
            @Override
            protected void onSuccess(GFBResponse<RespPhoneAuthInit> response) {
                RespPhoneAuthInit authIntiEntity = response.getData();
                collectRequest = buildCollectRequest(idCardNo, realName, pwd,
                                                     authIntiEntity.getWebsite(), authIntiEntity.getToken());

                // A null captcha leaves the request's captcha and type as built, so the first
                // requestCollect goes out without a code.
                submitCaptcha(null);
            }

            @Override
            protected void showMessage(String message) {
                super.showMessage(message);
                baseView.disLoading();
            }

            @Override
            protected void onError(GFBResponse<RespPhoneAuthInit> response) {
                super.onError(response);
                baseView.disLoading();
            }
        });
        putCall(call);
    }

    @Override
    public void submitCaptcha(final String captcha) {
        // Only a non-empty code that differs from the stored one switches the request to
        // SUBMIT_CAPTCHA and shows loading. For example, submitting "123456" twice leaves the
        // fields unchanged the second time, but the request is still sent.
        if (!TextUtils.isEmpty(captcha) && !TextUtils.equals(captcha, collectRequest.getCaptcha())) {
            baseView.loading();
            collectRequest.setCaptcha(captcha);
            collectRequest.setType("SUBMIT_CAPTCHA");
        }

        Call<GFBResponse<Void>> call = remoteApi.requestCollect(collectRequest);
        call.enqueue(new ResultCallback<Void>(baseView, false) {
            @Override
            protected void onSuccess(GFBResponse<Void> response) {
                // The same captcha is passed on, where it now equals the stored value and changes
                // nothing.
                pollCollectResult(captcha);
            }

            @Override
            protected void onError(GFBResponse<Void> response) {
                super.onError(response);
                baseView.disLoading();
            }

            @Override
            protected void showMessage(String message) {
                super.showMessage(message);
                baseView.disLoading();
            }
        });
        putCall(call);
    }

    @Override
    public void pollCollectResult(final String captcha) {
        // The fragment's right button passes null, so that poll reuses the request exactly as
        // stored.
        if (!TextUtils.isEmpty(captcha) && !TextUtils.equals(captcha, collectRequest.getCaptcha())) {
            collectRequest.setCaptcha(captcha);
            collectRequest.setType("SUBMIT_CAPTCHA");
        }

        Call<GFBResponse<RespPhoneCollect>> call = remoteApi.responseCollect(collectRequest);
        call.enqueue(new ResultCallback<RespPhoneCollect>(baseView, false) {
            @Override
            protected void onSuccess(GFBResponse<RespPhoneCollect> response) {
                RespPhoneCollect collectResponse = response.getData();
                // Missing data counts as non-final and uses up one retry.
                boolean result = collectResponse != null && handleCollectResponse(collectResponse);
                if (result) {
                    baseView.disLoading();
                    retryCount = 120;
                } else {
                    // Re-polls straight from the callback. From 120, each non-final response
                    // decrements first, so the 120th consecutive RUNNING or TIP result brings the
                    // count to 0. That stops the run with a failure toast and closes the dialog.
                    if (--retryCount > 0) {
                        pollCollectResult(captcha);
                    } else {
                        retryCount = 120;
                        baseView.disLoading();
                        baseView.dismissVerifyCodeDialog();
                        baseView.toast("查询失败，请重新尝试！");
                    }
                }
            }

            @Override
            protected void onError(GFBResponse<RespPhoneCollect> response) {
                super.onError(response);
                // A failed call ends the run, so the budget is reset for the next attempt.
                retryCount = 120;
                baseView.disLoading();
            }

            @Override
            protected void showMessage(String message) {
                super.showMessage(message);
                retryCount = 120;
                baseView.disLoading();
            }
        });
        putCall(call);
    }

    /**
     * Returns true when the response ends the current polling run and false to keep polling. In
     * CONTROL, the four flags are checked independently, so more than one can act. CONTROL is
     * always final, even when it asks for an SMS code; polling resumes after the user submits one.
     * RUNNING and TIP keep polling, while ERROR and unknown types show a toast and stop.
     */
    private boolean handleCollectResponse(RespPhoneCollect collectResponse) {
        boolean r = false;
        switch (collectResponse.getType()) {
            case "CONTROL":
                if (collectResponse.needMsnVerifyCode()) {   // 输入动态码
                    baseView.showVerifyCodeDialog();
                }

                if (collectResponse.isPasswordFailed()) {    // 服务密码错误
                    baseView.dismissVerifyCodeDialog();
                    baseView.toast(collectResponse.getContent());
                }

                if (collectResponse.isSubmitSuccess()) {     // 认证成功
                    baseView.dismissVerifyCodeDialog();
                    baseView.onAuthSuccess();
                }

                if (collectResponse.isEasyPassword()) {      // 密码过于简单
                    baseView.dismissVerifyCodeDialog();
                    baseView.toast(collectResponse.getContent());
                }

                r = true;
                break;
            case "RUNNING":      // 运行中
                r = false;
                break;
            case "ERROR":
                String message = collectResponse.getContent();
                // When the error text contains 上限, the suffix 明天再试 is appended before the toast.
                if (message.contains("上限")) {
                    message = collectResponse.getContent() + "明天再试";
                }
                baseView.toast(message);
                r = true;
                break;
            case "TIP":
                r = false;
                break;
            default:
                baseView.toast("查询失败，请重新尝试！");
                r = true;
                break;
        }

        return r;
    }

    /**
     * Combines stored user info (id, phone as account, token) with the form inputs and the init
     * response's website and phone token. It reads the repeatFlag field, which startPhoneAuth sets
     * before the request is sent. Captcha and type are left unset here.
     */
    private ReqPhoneCollect buildCollectRequest(String idCardNo, String realName, String pwd,
                                                String website, String telquerytoken) {
        ReqPhoneCollect collect = new ReqPhoneCollect();
        collect.setCustomerId(userInfo.getUserId());
        collect.setRealName(realName);
        collect.setIdentityNo(idCardNo);
        collect.setAccount(userInfo.getPhone());
        collect.setPassword(pwd);
        collect.setWebsite(website);
        collect.setPhoneToken(telquerytoken);
        collect.setGfbToken(userInfo.getToken());
        collect.setRepeatFlag(repeatFlag);
        return collect;
    }

}
