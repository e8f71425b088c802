package com.altevia.gfb.main.login.tradepwd;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;

/**
 * 交易密码管理接口
 */
public interface TradePwdContract {
    /**
     * View接口
     */
    interface TradePwdView extends BaseView<TradePwdPresenter> {
        /**
         * 清除输入
         */
        void clearInput();

        /**
         * 设置/验证交易密码成功-传回暂存的交易密码
         */
        void onSuccess(String data);

        /**
         * 交易密码输入错误次数已达上限
         */
        void onRetryLimitReached();
    }

    /**
     * Presenter接口
     */
    interface TradePwdPresenter extends LifecyclePresenter {
        /**
         * 验证交易密码
         */
        void verifyPwd(String pwd);


        /**
         * 修改交易密码
         */
        void changePwd(String oldPwd, String newPwd);

        /**
         * 设置交易密码
         */
        void setPwd(String pwd);
    }
}
