/*
 * Drives the bill and repayment screens. It builds request objects from the logged-in user's
 * token, phone and id held by UserInfoManager, and sends them asynchronously through BillService.
 * Results go back only when the view is the concrete activity that expects them: BillActivity for
 * the bill, and BillRepaymentAct for repayment details and the payoff dialog. For any other view
 * the data is dropped. When either query fails, a retry view appears whose listener reissues the
 * same query, as often as the user taps it.
 */
package com.altevia.gfb.main.bill;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.utils.ConvertUtils;
import com.altevia.gfb.data.remote.api.BillService;
import com.altevia.gfb.data.remote.model.req.ReqBillRepay;
import com.altevia.gfb.data.remote.model.req.ReqCommon;
import com.altevia.gfb.data.remote.model.req.ReqRepayment;
import com.altevia.gfb.data.remote.model.resp.RespBill;
import com.altevia.gfb.data.remote.model.resp.RespRepayMsg;

public class BillPresenter extends BasePresenter<BillRepaymentContract.BillRepaymentView> implements BillRepaymentContract.BillRepaymentPresenter {

    /**
     * Set once in the constructor; every request in this presenter goes through it.
     */
    private BillService billApi;

    public BillPresenter(BillRepaymentContract.BillRepaymentView view, BillService service) {
        super(view);
        this.billApi = service;
    }


    @Override
    public void queryRepayment() {
        // ReqCommon carries only the token and phone, so the bill query needs no account id.
        ReqCommon reqBill = new ReqCommon(UserInfoManager.getInstance().getToken(), UserInfoManager.getInstance().getPhone());
        billApi.initBillData(reqBill).enqueue(new ResultCallback<RespBill>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespBill> response) {
                super.onSuccess(response);
                // Removes any retry view left over from an earlier failure before the fresh bill
                // is shown.
                baseView.closeRetry();
                // The guarded cast means a different view implementing the contract ignores the
                // bill data instead of failing with a ClassCastException.
                if (baseView instanceof BillActivity) {
                    ConvertUtils.cast(baseView, BillActivity.class).setBill(response.getData());
                }
            }

            // The message path and the error path both end in the same retry view, so any failed
            // bill query can be reissued from there.
            @Override
            protected void showMessage(String msg) {
                showRetry();
            }

            @Override
            protected void onError(GFBResponse<RespBill> response) {
                showRetry();
            }
        });
    }

    private void showRetry() {
        baseView.showRetryView(new RetryFragment.RetryListener() {
            @Override
            public void onRetry() {
                queryRepayment();
            }
        });
    }

    /**
     * The listener captures the final parameter, so a tap on retry calls loadRepayMsg with the id
     * that was current when this retry view was shown.
     */
    private void showRetryForAccount(final int accountId) {
        baseView.showRetryView(new RetryFragment.RetryListener() {
            @Override
            public void onRetry() {
                loadRepayMsg(accountId);
            }
        });
    }

    /**
     * Overwritten on every loadRepayMsg call. The failure callbacks read it when they fire, so
     * they retry the account requested most recently.
     */
    private int selectedAccountId;

    @Override
    public void loadRepayMsg(int accountId) {

        this.selectedAccountId = accountId;

        ReqBillRepay req = new ReqBillRepay();
        req.setCustomerId(UserInfoManager.getInstance().getUserId());
        req.setToken(UserInfoManager.getInstance().getToken());
        // The request takes the account id as a string; concatenating with an empty string turns,
        // for example, 42 into "42".
        req.setSltAccountId("" + accountId);
        req.setMobile(UserInfoManager.getInstance().getPhone());

        billApi.queryRepayInfo(req).enqueue(new ResultCallback<RespRepayMsg>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespRepayMsg> response) {
                baseView.closeRetry();
                if (baseView instanceof BillRepaymentAct) {
                    ConvertUtils.cast(baseView, BillRepaymentAct.class)
                            .setRepayMsg(response.getData());
                }
            }

            @Override
            protected void onError(GFBResponse<RespRepayMsg> response) {
                // The failure paths call the base callback first and then offer a retry for the
                // selected account; the success path skips the base callback.
                super.onError(response);
                showRetryForAccount(selectedAccountId);
            }

            @Override
            protected void showMessage(String msg) {
                super.showMessage(msg);
                showRetryForAccount(selectedAccountId);
            }
        });
    }

    @Override
    public void submitRepayment(String accountId, String loanAmount, String capitalAmount) {
        ReqRepayment req = new ReqRepayment();
        req.setToken(UserInfoManager.getInstance().getToken());
        req.setSltAccountId(accountId);
        req.setClearLoanAmount(loanAmount);
        req.setClearLoanCapitalAmt(capitalAmount);

        // Only success is overridden, so failures fall back to ResultCallback's own handling and
        // no retry view is offered for settling.
        billApi.settleLoan(req).enqueue(new ResultCallback<String>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<String> response) {

                // The payoff dialog appears only when the view is a BillRepaymentAct.
                if(baseView instanceof BillRepaymentAct){
                    ConvertUtils.cast(baseView,BillRepaymentAct.class).
                            showPayoffDialog();
                }
            }
        });

    }
}
