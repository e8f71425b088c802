package com.solvano.account.login;

import com.solvano.account.data.resp.RespLogin;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;

/**
 * View/Presenter serve the login screen (password or SMS code); LoginView/LoginPresenter serve
 * the check of the old password before it is changed.
 */
public interface LoginContract {

    interface View extends BaseView {
        /**
         * The login succeeded and its session is saved.
         */
        void onLoginResult(RespLogin login);

        void onLoginSuccess();

        /**
         * The re-login after a forgotten gesture password is done.
         */
        void onLoginExit();

        void onVerifyCodeSent(int verifyCodeContractType);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void login(String phone, String password);

        public abstract void checkLogin(String phone, String token);
    }

    interface LoginView extends BaseView {
        void onPasswordVerified();

        void onLoginSuccess(RespLogin loginInfo);

        void onLoginFailed();
    }

    interface LoginPresenter extends LifecyclePresenter {
        void login(String phone, String password);
    }
}
