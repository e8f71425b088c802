/*
 * Defines what the withdrawal-status screen and its presenter offer each other. The view has one
 * display method per loan state, plus progress, reset and next hooks. The presenter adds two
 * requests to the lifecycle: the credit-auth check and the limit restore.
 */
package com.altevia.gfb.main.etakeout.getcash;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;

public interface WithdrawInfoContract {
	interface View extends BaseView<WithdrawInfoContract.Presenter> {
		void showCardInfo(String cardNoStr, String bankCode, double loanAmount);
		void showCreditExpired();
		void showClosedInfo(String loadDate, String orderClosedDate);
		void showRejectTimeLimit(String dateLimit);
		void showSurrenderDate(String date);
		void showSurrenderInfo(String surrenderDate, long sltAccountId);
		void showLoanDate(String date);
		void showCreatedDate(String createdDate);
		void showLimit();
		void showPending();
		void showStatusCode(int statusCode);
		void showProgress();
		void resetView();
		void showNext();
	}

	interface Presenter extends LifecyclePresenter {
		void requestCreditAuth();
		void requestLimit();
	}
}
