/*
 * Fetches credit-verification data for a view and turns it into a verify-code image. loadCIInfo
 * sends the user's token through initCredit. The callback hides the loading state on success,
 * error and message alike, and shows an error unless the response carries data with a non-empty
 * encoded code. The code's payload stays in randomCode and the last response in ciInfo, so
 * subclasses can reuse both after the call returns; getView narrows the shared view to a subtype.
 */
package com.altevia.gfb.main.etakeout.ci;

import android.text.TextUtils;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.altevia.gfb.data.remote.api.ApiService;
import com.altevia.gfb.data.remote.model.req.ReqCommon;
import com.altevia.gfb.data.remote.model.resp.RespCI;
import com.solvano.lib.utils.BitmapUtils;

import retrofit2.Call;

public class CIAuthPresenter extends BasePresenter<CIVerifyContract.CIVerifyView>
        implements CIVerifyContract.CIVerifyPresenter {

    protected final ApiService remoteApi;
    protected final UserInfoManager appInfo;

    /**
     * Payload of the encoded verify code after its first comma; it is set only on a successful
     * load.
     */
    protected String randomCode;

    // 最近一次请求返回的征信认证信息
    protected RespCI ciInfo;

    public CIAuthPresenter(CIVerifyContract.CIVerifyView view,
                           ApiService remoteApi, UserInfoManager appInfo) {
        super(view);
        this.remoteApi = remoteApi;
        this.appInfo = appInfo;
    }

    @Override
    public void loadCIInfo() {
        baseView.showLoading();
        Call<GFBResponse<RespCI>> call = remoteApi.initCredit(new ReqCommon(appInfo.getToken()));
        call.enqueue(new ResultCallback<RespCI>(baseView, false) {
            @Override
            protected void onSuccess(GFBResponse<RespCI> resp) {
                super.onSuccess(resp);
                baseView.hideLoading();
                ciInfo = resp.getData();
                if (ciInfo == null) {
                    baseView.showError();
                } else {
                    String randomCodeBase64 = ciInfo.getRandomCodeBase64();
                    if (TextUtils.isEmpty(randomCodeBase64)) {
                        baseView.showError();
                    } else {
                        // Keeps only the segment between the first and second comma, so
                        // "header,payload" yields "payload"; the string is expected to contain a
                        // comma.
                        randomCode = randomCodeBase64.split("\\,")[1];

                        baseView.showVerifyCode(ciInfo.getTokenValue(),
                                BitmapUtils.decodeBase64(randomCode));
                    }
                }
            }

            @Override
            protected void onError(GFBResponse<RespCI> resp) {
                super.onError(resp);
                baseView.hideLoading();
                baseView.showError();
            }

            @Override
            protected void showMessage(String resultMsg) {
                super.showMessage(resultMsg);
                baseView.hideLoading();
                baseView.showError();
            }
        });
        putCall(call);
    }

    /**
     * Casts the shared view to the subtype a subclass needs; Class.cast throws ClassCastException
     * if the view does not implement that subtype.
     */
    protected  <T extends CIVerifyContract.CIVerifyView> T getView(Class<T> tClass) {
        return tClass.cast(baseView);
    }
}
