/*
 * Pairs the view and presenter for submitting a registration: the presenter sends a register or
 * sync request, and the view finishes with a flag, asks for an identity number, or closes its
 * dialog.
 */
package com.solvano.account.register;

import com.solvano.account.data.req.ReqRegister;
import com.solvano.account.data.req.ReqSyncWeChat;
import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;

public interface RegisterContract {

    interface RegisterContractView extends BaseView{
        void onRegisterSuccess(int flag);

        void showIdentityNoInput();

        void dismissDialog();
    }

    interface RegisterContractPresenter extends LifecyclePresenter{
        void registerAccount(ReqRegister request);
        void syncWeChatAccount(ReqSyncWeChat request);
    }
}
