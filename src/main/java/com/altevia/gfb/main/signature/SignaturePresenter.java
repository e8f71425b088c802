/*
 * Submits a ReqSignature through Retrofit. A save goes to the auth service's saveContract and
 * passes the response data to onSignatureSaved. An update goes to the award service's
 * saveAwardContract and calls onSignatureDone. Each call is registered with the base presenter
 * through putCall; outcomes other than success are left to ResultCallback.
 */
package com.altevia.gfb.main.signature;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.req.ReqSignature;
import com.altevia.gfb.data.remote.model.resp.RespSignInfo;

import retrofit2.Call;

/**
 * Description : 保存/更新签名Presenter
 */

public class SignaturePresenter extends BasePresenter<SignatureContract.ConfirmView> implements SignatureContract.SignatureSubmitter {

    public SignaturePresenter(SignatureContract.ConfirmView baseView) {
        super(baseView);
    }

    @Override
    public void saveSignature(ReqSignature signature) {
        Call<GFBResponse<RespSignInfo>> call = ApiProvider2.getAuthService().saveContract(signature);
        // ResultCallback decides what counts as success; only that path reaches onSuccess here.
        call.enqueue(new ResultCallback<RespSignInfo>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespSignInfo> resp) {
                baseView.onSignatureSaved(resp.getData());
            }
        });
        // Registered after enqueue so the base presenter holds every call in flight.
        putCall(call);
    }

    @Override
    public void updateSignature(ReqSignature signature) {
        // An update expects no response body, so the payload type is Object and is ignored.
        Call<GFBResponse<Object>> call = ApiProvider2.getAwardService().saveAwardContract(signature);
        call.enqueue(new ResultCallback<Object>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Object> response) {
                baseView.onSignatureDone();
            }
        });
        putCall(call);
    }
}
