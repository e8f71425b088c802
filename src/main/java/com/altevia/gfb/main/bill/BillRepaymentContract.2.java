package com.altevia.gfb.main.bill;

import com.solvano.lib.base.BaseView;

public interface BillRepaymentContract {


    interface BillRepaymentView extends BaseView {

        void closeRetry();
    }

    interface BillRepaymentPresenter {

        void queryRepayment();

        /**
         * BillPresenter sends the third argument as the clear-loan capital amount.
         */
        void submitRepayment(String id, String loanAmount, String fixPayInTime);

        void loadRepayMsg(int accountId);
    }

}
