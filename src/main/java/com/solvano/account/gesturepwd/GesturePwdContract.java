/*
 * Defines the contract for the gesture password screens. The presenter sends verify, clear, update
 * and login requests, and the view receives each outcome through its callbacks.
 */
package com.solvano.account.gesturepwd;

import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.base.BaseView;

public interface GesturePwdContract {

    interface Presenter extends LifecyclePresenter {

        void verifyGesturePwd(String pwd, String phone, String token);

        void clearGesturePwd(String phone, String token);

        void updateGesturePwd(String password, String phone, String token);

        void login(String phone, String password);
    }

    interface View extends BaseView {

        void showMessage(String msg);

        void onSuccess();

        void onPasswordWrong();

        void onPasswordCleared();

        void onReloginRequired();

        void resetPattern();
    }

}
