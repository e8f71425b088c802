/*
 * Declares the bank-auth contract: a presenter that requests the auth page, a view that shows
 * union verification, and a result view that adds a message and a no-credit-info screen.
 */
package com.altevia.gfb.main.etakeout.ci.bankauth;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;

public interface BankAuthContract {

    interface BankAuthPresenter extends LifecyclePresenter{
        //获取银行认证页面
        void requestAuthPage(String ciToken);
    }

    interface BankAuthView extends BaseView<BankAuthPresenter>{
        //展示银行认证页面
        void showUnionVerify(String unionToken,String verCodeBase64);
    }

    interface BankAuthResultView extends BankAuthView{
        //展示提示信息
        void showMessage(String msg);
        //信用信息空白
        void showNoCreditInfo();
    }
}
