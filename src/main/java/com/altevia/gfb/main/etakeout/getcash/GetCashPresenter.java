/*
 * Runs the cash-withdrawal flow. It loads the card and identity data, can look up a saved contract
 * id, asks for a repayment trial on a chosen amount and period type, checks or updates the trade
 * password, and then submits the loan. The calls must come in order: requestRepaymentInfo fills
 * withdrawMoney and paymentType, and loadSavedContract fills contractNo, before buildLoan sends
 * them. Values collected along the way go into one static WithdrawCashData that every instance
 * shares, and getToken hands that object out as JSON.
 */
package com.altevia.gfb.main.etakeout.getcash;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.route.TokenProvider;
import com.solvano.lib.utils.ExtraParser;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.api.ApiService2;
import com.altevia.gfb.data.remote.api.CashApi;
import com.altevia.gfb.data.remote.api.MainApi;
import com.altevia.gfb.data.remote.model.req.ReqCashBuildLoan;
import com.altevia.gfb.data.remote.model.req.ReqCashNewRepaymentInfo;
import com.altevia.gfb.data.remote.model.req.ReqCommon;
import com.altevia.gfb.data.remote.model.req.ReqSetPwdCommon;
import com.altevia.gfb.data.remote.model.req.ReqUpdateTradePwd;
import com.altevia.gfb.data.remote.model.req.ReqWithdrawSavedContract;
import com.altevia.gfb.data.remote.model.resp.RespCashBuildLoan;
import com.altevia.gfb.data.remote.model.resp.RespCashInit;
import com.altevia.gfb.data.remote.model.resp.RespCashNewRepaymentInfo;
import com.altevia.gfb.data.remote.model.resp.RespWithdrawSavedContract;
import com.altevia.gfb.main.etakeout.getcash.WithdrawCashContract.WithdrawCashPresenter;
import com.altevia.gfb.main.etakeout.getcash.WithdrawCashContract.WithdrawCashView;

import retrofit2.Call;
import retrofit2.Response;

@Route(path = "/main/withdrawCashInfoGetter")
public class GetCashPresenter extends BasePresenter<WithdrawCashView>
        implements TokenProvider, WithdrawCashPresenter {
    /**
     * These hold the arguments of the latest requestRepaymentInfo call. They are set before its
     * response arrives. They stay null until that call, so buildLoan sends null for them if it
     * runs first.
     */
    private String withdrawMoney;
    private String paymentType;

    /**
     * Only a successful loadSavedContract assigns this. verifyTradePwdSet and updateTradePwd pass
     * this field to buildLoan, so without a loaded contract the agreement id is null.
     */
    private String contractNo;
    private String scheduleAmount;

    private CashApi loanApi;
    private MainApi config;
    private UserInfoManager userManager;
    /**
     * Holds the last successful init response. It is null until fetchCashInit succeeds, which
     * loadSavedContract relies on when it calls showCashInfo(cashInit).
     */
    private RespCashInit cashInit;
    private ApiService2 repo;

    /**
     * The field is static, so every presenter instance reads and writes the same object, and its
     * values outlive any one screen until clearSession resets them.
     */
    private static WithdrawCashData session = new WithdrawCashData();

    /**
     * No API, user manager or view is set here, so on an instance built this way only members that
     * touch none of them can run, such as getToken, getSession and clearSession.
     */
    public GetCashPresenter() {
        super(null);
    }

    public GetCashPresenter(WithdrawCashView view, CashApi loanApi, ApiService2 service, UserInfoManager userManager) {
        super(view);
        this.loanApi = loanApi;
        this.repo = service;
        this.userManager = userManager;
        config = ApiProvider2.getMainApi();
    }

    public void clearSession() {
        session.reset();
    }

    @Override
    public void setSubmitEnabled(boolean success) {
        baseView.loading();
        baseView.hideContentView();
        fetchCashInit(success);

    }

    private void fetchCashInit(final boolean success) {
        ReqCommon cmn = new ReqCommon(userManager.getToken(), userManager.getPhone());

        Call<GFBResponse<RespCashInit>> call = loanApi.initCashData(cmn);
        putCall(call);
        call.enqueue(new ResultCallback<RespCashInit>(baseView, false) {
            @Override
            protected void onSuccess(GFBResponse<RespCashInit> resp) {
                baseView.closeRetry();
                cashInit = resp.getData();
                // The token is read from the UserInfoManager singleton, not the injected
                // userManager, and is copied alongside the card and identity fields.
                session.token = UserInfoManager.getInstance().getToken();
                session.cardNo = cashInit.getCardNo();
                session.cardBank = cashInit.getCardBank();
                session.realName = cashInit.getRealName();
                session.liveAddress = cashInit.getLiveAddress();
                if (success) {
                    baseView.disLoading();
                    baseView.showContentView();
                    baseView.closeRetry();
                    baseView.showCashInfo(cashInit);
                } else {
                    // loadSavedContract is asynchronous, so the session fields above are set
                    // before its response arrives.
                    loadSavedContract();
                }
            }

            @Override
            protected void onError(GFBResponse<RespCashInit> resp) {
                // The content was hidden in setSubmitEnabled and is not shown again here, so the
                // view keeps only the message after an error response.
                baseView.disLoading();
                baseView.showMessage(resp.getMsg());
            }

            @Override
            protected void showMessage(String msg) {
                // The message text is dropped and super is not called; the retry view replaces it.
                baseView.disLoading();
                showRetry();
            }
        });
    }

    /**
     * A retry always calls setSubmitEnabled(false), so after a retry the flow also goes through
     * loadSavedContract before the info is shown.
     */
    private void showRetry() {
        baseView.showRetryView(new RetryFragment.RetryListener() {
            @Override
            public void onRetry() {
                baseView.loading();
                setSubmitEnabled(false);
            }
        });
    }

    public void loadSavedContract() {
        ReqWithdrawSavedContract req = new ReqWithdrawSavedContract();
        req.setCustomerId(userManager.getUserId());
        req.setContractType("txht");
        req.setToken(userManager.getToken());
        req.setMobile(userManager.getPhone());
        Call<GFBResponse<RespWithdrawSavedContract>> call = loanApi.saveWithdrawContract(req);
        putCall(call);
        call.enqueue(new ResultCallback<RespWithdrawSavedContract>(baseView, false) {
            // Every outcome calls showContentView, so the screen leaves its loading state even without
            // a contract. Only a successful response changes contractNo.
            @Override
            protected void showMessage(String s) {
                super.showMessage(s);
                baseView.disLoading();
                baseView.showContentView();
            }

            @Override
            protected void onSuccess(GFBResponse<RespWithdrawSavedContract> response) {
                baseView.disLoading();
                baseView.showContentView();
                final RespWithdrawSavedContract savedContract = response.getData();
                // The id goes into both the shared session and this instance's contractNo, so
                // later password paths and getToken see the same value.
                session.contractNO = savedContract.getId();
                contractNo = session.contractNO;
                baseView.showCashInfo(cashInit);
            }

            @Override
            protected void onError(GFBResponse<RespWithdrawSavedContract> response) {
                super.onError(response);
                baseView.disLoading();
                baseView.showContentView();
            }
        });
    }


    /**
     * The amount and type are stored before the request is sent, so buildLoan uses them even if
     * this trial fails.
     */
    public void requestRepaymentInfo(final String amount, final String paymentType) {
        this.withdrawMoney = amount;
        this.paymentType = paymentType;

        ReqCashNewRepaymentInfo req = new ReqCashNewRepaymentInfo();
        req.setMobile(UserInfoManager.getInstance().getPhone());
        req.setToken(UserInfoManager.getInstance().getToken());
        req.setPaymentType(paymentType);
        req.setWithdrawMoney(withdrawMoney);

        Call<GFBResponse<RespCashNewRepaymentInfo[]>> call = loanApi.trialRepaymentInfo(req);
        putCall(call);
        call.enqueue(new ResultCallback<RespCashNewRepaymentInfo[]>(baseView) {
            @Override
            protected void showMessage(String s) {
                super.showMessage(s);
                // The showMessage and onError paths both end in baseView.onNext after the default
                // handling.
                baseView.onNext();
            }

            @Override
            protected void onSuccess(GFBResponse<RespCashNewRepaymentInfo[]> response) {
                super.onSuccess(response);
                RespCashNewRepaymentInfo[] data = response.getData();
                // The sum adds every period's total, and the per-period value is the first
                // period's. For example, three periods of 100.5 give sum 301.5 and each 100.5,
                // sent as the strings "301.5" and "100.5".
                double sum = 0;
                double eachRepayAmount = data[0].getEachPeriodTotalAmount();
                for (RespCashNewRepaymentInfo repaymentAmount : data) {
                    sum += repaymentAmount.getEachPeriodTotalAmount();
                }
                String deductMoneyDate = data[0].getDeductMoneyDate();
                // The slice ends at the deduct date's length. It takes the repayment date's last
                // two characters only when both strings are the same length.
                int len = deductMoneyDate.length();
                String paymentDate = data[0].getRepaymentDate().substring(len - 2, len);
                baseView.showRepaymentInfo(String.valueOf(sum), paymentDate, String.valueOf(eachRepayAmount));
                // The session fields are written only after a successful trial. amount must parse
                // as a double here, or parseDouble throws.
                session.withdrawMoney = Double.parseDouble(amount);
                session.token = UserInfoManager.getInstance().getToken();
                // This reads the parameter of this request, so it matches the amount above even
                // if a later requestRepaymentInfo call has already replaced the field.
                session.loanPeriods = paymentType;
                session.userId = UserInfoManager.getInstance().getUid();
            }

            @Override
            protected void onError(GFBResponse<RespCashNewRepaymentInfo[]> response) {
                super.onError(response);
                baseView.onNext();
            }
        });
    }

    /**
     * With true, this asks the server whether a withdrawal password exists. A true answer goes on
     * to verifyTradePwd, and a false one clears loading and calls the view's onRetry. With false,
     * it skips the check and builds the loan with the saved contract number.
     */
    public void verifyTradePwdSet(boolean isSetPwd) {
        if (isSetPwd) {
            ReqSetPwdCommon req = new ReqSetPwdCommon();
            req.setMobile(UserInfoManager.getInstance().getPhone());
            req.setToken(UserInfoManager.getInstance().getToken());
            req.setCustomerId(UserInfoManager.getInstance().getUserId());

            Call<GFBResponse<Boolean>> call = repo.checkWithdrawPassword(req);
            // Loading is cleared on every path except a true answer. There, verifyTradePwd clears
            // it once its own response arrives.
            baseView.loading();
            call.enqueue(new ResultCallback<Boolean>(baseView, false) {
                @Override
                protected void onSuccess(GFBResponse<Boolean> response) {
                    if (response.getData()) {
                        verifyTradePwd();
                    } else {
                        baseView.disLoading();
                        baseView.onRetry();
                    }
                }

                @Override
                protected void onError(GFBResponse<Boolean> response) {
                    super.onError(response);
                    baseView.disLoading();
                }

                @Override
                protected void showMessage(String s) {
                    super.showMessage(s);
                    baseView.disLoading();
                }
            });
            putCall(call);
        } else {
            buildLoan(contractNo);
        }
    }


    /**
     * A successful update goes straight to buildLoan and leaves the loading indicator to that
     * call's response handlers.
     */
    public void updateTradePwd(String newTradePwd) {
        ReqUpdateTradePwd req = new ReqUpdateTradePwd();
        req.setMobile(UserInfoManager.getInstance().getPhone());
        req.setCustomerId(UserInfoManager.getInstance().getUserId());
        req.setPassword(newTradePwd);
        req.setToken(UserInfoManager.getInstance().getToken());

        Call<GFBResponse<Boolean>> call = repo.changeTranInfo(req);
        baseView.loading();
        call.enqueue(new ResultCallback<Boolean>(baseView, false) {
            @Override
            protected void onSuccess(GFBResponse<Boolean> response) {
                buildLoan(contractNo);
            }

            @Override
            protected void onError(GFBResponse<Boolean> response) {
                // Loading is cleared before the count is parsed, so both the dialog and the inline
                // error show over a settled screen.
                baseView.disLoading();
                // The error data is read as the number of wrong attempts; data that is not numeric
                // is shown as the plain error message. At 3
                // or more the reset dialog appears. Otherwise the remaining count is 3 - count, so
                // a count of 1 leaves 2.
                int count;
                try {
                    count = Integer.valueOf(response.ofDataString());
                } catch (NumberFormatException e) {
                    super.onError(response);
                    return;
                }
                if (count >= 3) {
                    baseView.showDialog("交易密码输入错误次数过多，请重置交易密码");
                } else {
                    baseView.showPwdError("交易密码不正确，您今日还可以输入" + (3 - count) + "次");
                }
            }

            @Override
            protected void showMessage(String s) {
                super.showMessage(s);
                baseView.disLoading();
            }
        });
        putCall(call);

    }

    @Nullable
    public static WithdrawCashData getSession() {
        return session;
    }

    @Nullable
    public RespCashInit getCashInit() {
        return cashInit;
    }

    /**
     * As a TokenProvider, this returns the whole shared session serialized by ExtraParser, not a
     * bare auth token.
     */
    @Override
    public String getToken() {
        final WithdrawCashData session = getSession();
        return ExtraParser.toJson(session);
    }

    /**
     * This checks the password lock. Success takes the view back with onBack, and an error
     * response shows the same too-many-attempts dialog as updateTradePwd at a count of 3.
     */
    private void verifyTradePwd() {
        ReqCommon req = new ReqCommon(userManager.getToken(), userManager.getPhone());
        repo.checkPasswordLock(req)
                .enqueue(new ResultCallback(baseView, false) {
                    @Override
                    protected void showMessage(String s) {
                        super.showMessage(s);
                        baseView.disLoading();
                    }

                    @Override
                    protected void onSuccess(GFBResponse response) {
                        baseView.disLoading();
                        baseView.onBack();
                    }

                    @Override
                    protected void onError(GFBResponse response) {
                        baseView.disLoading();
                        baseView.showDialog("交易密码输入错误次数过多，请重置交易密码");
                    }
                });
    }


    /**
     * The parameter shadows the contractNo field; the callers in this class pass that field.
     * Amount, payment type and scheduleAmount come from fields, not parameters.
     */
    public void buildLoan(String contractNo){
        ReqCashBuildLoan loan = new ReqCashBuildLoan();
        loan.setWithdrawMoney(withdrawMoney);
        loan.setPaymentType(paymentType);
        loan.setAgreementId(contractNo);
        loan.setScheduleAmount(scheduleAmount);
        loan.setMobile(userManager.getPhone());
        loan.setCustomerId(userManager.getUserId());
        loan.setToken(userManager.getToken());
        Call<GFBResponse<RespCashBuildLoan>> call = loanApi.buildCashLoan(loan);
        call.enqueue(new ResultCallback<RespCashBuildLoan>(baseView,false) {
            @Override
            protected void onSuccess(GFBResponse<RespCashBuildLoan> response) {
                baseView.showWithdrawState(response.getData().getSltAccountId());
            }
            @Override
            public void onResponse(Call<GFBResponse<RespCashBuildLoan>> call, Response<GFBResponse<RespCashBuildLoan>> response) {
                // Loading is cleared in onResponse and onFailure after the base handling. That
                // covers any reply, and also the case where no reply comes back.
                super.onResponse(call, response);
                baseView.disLoading();
            }

            @Override
            public void onFailure(Call<GFBResponse<RespCashBuildLoan>> call, Throwable t) {
                super.onFailure(call, t);
                baseView.disLoading();
            }
        });
        putCall(call);
    }

    @Override
    public void init(Context context) {

    }


}
