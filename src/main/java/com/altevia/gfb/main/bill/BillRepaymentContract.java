/*
 * Pairs the repayment screen's view with its presenter. The presenter loads repayment info for an
 * account id, submits a repayment and queries repayment.
 */
package com.altevia.gfb.main.bill;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;

public interface BillRepaymentContract {

    interface BillRepaymentView extends BaseView<BillRepaymentContract.BillRepaymentPresenter> {
    }

    interface BillRepaymentPresenter extends LifecyclePresenter {

        void queryRepayment();

        void loadRepayMsg(int slt);

        void submitRepayment(String sltAccountId, String clearLoanAmount, String clearLoanCapitalAmt);
    }
}
