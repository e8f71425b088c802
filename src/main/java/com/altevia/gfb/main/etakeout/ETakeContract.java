package com.altevia.gfb.main.etakeout;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.altevia.gfb.data.remote.model.resp.RespIdentityCard;
import com.altevia.gfb.main.home.entity.InitCoreInfo;

/**
 * Contract between the e-takeout screen and the presenter that decides where that screen leads.
 */
public interface ETakeContract {

    /**
     * The source value "payPush" sends a user who still needs to sign or activate straight to
     * showReauthorizeDialog.
     */
    interface ETakePresenter extends LifecyclePresenter{

        /**
         * 获取首页的信息
         * @param pushSource
         */
        void loadHomePage(String pushSource);

        /**
         * 激活授信
         */
        void activateLimit();

    }

    /**
     * Each navigation result is delivered through one of these methods. The presenter then closes
     * the view itself in some branches.
     */
    interface ETakeView extends BaseView<ETakePresenter>{


        /**
         * 身份证锁定，导流
         */
        void showIdentityCardLocked(RespIdentityCard identityCard,int days);

        /**
         * 未激活授信，进行激活
         * @param coreInfo
         */
        void navigateActivateLimit(InitCoreInfo coreInfo);

        /**
         * 可以提现页面
         * @param coreInfo
         */
        void navigateWithdraw(InitCoreInfo coreInfo);

        /**
         * 重签
         * @param coreInfo
         */
        void navigateReSign(InitCoreInfo coreInfo);

        /**
         * 需要签协议或激活，且来源为支付推送或页面为3、7时调用
         */
        void showReauthorizeDialog();

    }
}
