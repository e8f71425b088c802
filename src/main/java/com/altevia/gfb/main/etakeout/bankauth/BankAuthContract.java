/*
 * Pairs the bank-card verification view with its presenter: the presenter loads prefill data and
 * submits the form, and the view shows that data and handles save outcomes through its inherited
 * base view.
 */
package com.altevia.gfb.main.etakeout.bankauth;

import com.solvano.lib.base.LifecyclePresenter;
import com.altevia.gfb.data.remote.model.req.ReqBankAuthInfo;
import com.altevia.gfb.data.remote.model.resp.RespInitBankAuthInfo;
import com.altevia.gfb.main.etakeout.identity.ApproveMsgContract;

public interface BankAuthContract {

    interface BankAuthView extends ApproveMsgContract.ApproveBaseView<BankAuthPresenter>{

        void showBankAuthInfo(RespInitBankAuthInfo info);
    }

    interface BankAuthPresenter extends LifecyclePresenter{

        void loadBankAuthInfo();

        void submitBankAuthInfo(ReqBankAuthInfo params);
    }
}
