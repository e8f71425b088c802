/*
 * Runs the two network calls for bank-card verification with the signed-in user's session and
 * reports results to the view. Loading sends the token and phone and passes the returned data to
 * showBankAuthInfo. Submitting sends the request built by the fragment and picks the next screen
 * from the save response.
 */
package com.altevia.gfb.main.etakeout.bankauth;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.UserInfoManager;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.api.MainApi;
import com.altevia.gfb.data.remote.model.req.ReqBankAuthInfo;
import com.altevia.gfb.data.remote.model.req.ReqCommon;
import com.altevia.gfb.data.remote.model.resp.RespIdentityCard;
import com.altevia.gfb.data.remote.model.resp.RespInitBankAuthInfo;
import com.altevia.gfb.data.remote.model.resp.RespSaveBankAuthInfo;
import com.altevia.gfb.data.remote.model.resp.RespSaveIdentityApprove;

import retrofit2.Call;

public class BankAuthPresenterImpl extends BasePresenter<BankAuthContract.BankAuthView> implements BankAuthContract.BankAuthPresenter {

    /**
     * Obtained once per presenter from ApiProvider2 and shared by both calls.
     */
    private final MainApi remoteApi = ApiProvider2.getMainApi();

    public BankAuthPresenterImpl(BankAuthContract.BankAuthView baseView) {
        super(baseView);
    }

    @Override
    public void loadBankAuthInfo() {
        UserInfoManager instance = UserInfoManager.getInstance();
        Call<GFBResponse<RespInitBankAuthInfo>> call = remoteApi.initBankAuthInfo(new ReqCommon(
                instance.getToken(),
                instance.getPhone()
        ));
        // ResultCallback is given baseView; only the success path is handled here.
        call.enqueue(new ResultCallback<RespInitBankAuthInfo>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespInitBankAuthInfo> response) {
                baseView.showBankAuthInfo(response.getData());
            }
        });
        // The load call is handed to the base presenter through putCall after it is queued.
        putCall(call);
    }

    @Override
    public void submitBankAuthInfo(ReqBankAuthInfo params) {
        remoteApi.saveBankAuthInfo(params).enqueue(new ResultCallback<RespSaveBankAuthInfo>(baseView) {

            @Override
            protected void onSuccess(GFBResponse<RespSaveBankAuthInfo> response) {
                // Read when the response arrives, so it reflects the credit channel in the session
                // at that moment.
                final boolean isOrgCredit = RespIdentityCard.isOrgCreditInvestigation(
                        UserInfoManager.getInstance().getCreditChannel());

                final RespSaveIdentityApprove approve = response.getData();
                // Only a credit change with an org credit channel goes to onCreditChanged; every
                // other case opens the review screen, e.g. changed with a non-org channel, or not
                // changed at all, both call onApproveSaved.
                if (approve.isCreditChanged()){
                    if (!isOrgCredit){
                        baseView.onApproveSaved(approve);
                    }else{
                        baseView.onCreditChanged();
                    }
                }else{
                    baseView.onApproveSaved(approve);
                }
            }
        });
    }
}
