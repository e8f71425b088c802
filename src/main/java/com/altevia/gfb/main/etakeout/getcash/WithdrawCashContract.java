/*
 * Declares the contract between the withdraw cash screen and its presenter: the view receives cash
 * info, repayment figures as strings, the chosen account's state, messages and navigation calls,
 * while the presenter adds only an enable switch for submitting.
 */
package com.altevia.gfb.main.etakeout.getcash;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.altevia.gfb.data.remote.model.resp.RespCashInit;

public interface WithdrawCashContract {
    interface WithdrawCashView extends BaseView<WithdrawCashPresenter> {

        void showCashInfo(RespCashInit respCashInit);

        void showContentView();

        void showWithdrawState(String sltAccountId);

        void showMessage(String message);

        void hideContentView();

        void onBack();

        void showPwdError(String message);

        void onRetry();

        void showRepaymentInfo(String totalAmount, String repayDay, String periodAmount);

        void onNext();
    }

    interface WithdrawCashPresenter extends LifecyclePresenter {

        void setSubmitEnabled(boolean isEnable);
    }

}
