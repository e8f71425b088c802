/*
 * Pairs the password screen with its presenter: the view is told when a reset succeeded or when it
 * should close, and the presenter offers a reset by phone and a change from the original password.
 */
package com.solvano.account.loginpwd;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;

public interface ResetPwdContract {
    interface ResetPwdView extends BaseView {
        void onResetSuccess();

        void onClose();
    }

    interface ResetPwdPresenter extends LifecyclePresenter {
        void resetPassword(String phone, String password, String confirmPwd,String smsType);

        void changePassword(String newPwd, String confirmPwd, String orgPwd);
    }
}
