package com.altevia.gfb.main.etakeout.phoneauth;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;

/**
 * MVP contract for phone real-name authentication. The presenter runs the init, submit and polling
 * requests, and the view shows the code dialog and the outcome.
 */
public interface PhoneAuthContract {

    /**
     * repeatFlag is passed unchanged into the init request and into every collect request.
     */
    interface Presenter extends LifecyclePresenter {

        /**
         * 发送获取网站token的异步请求
         * @param idCardNo 身份证号
         * @param realName 真实姓名
         * @param pwd 服务密码
         */
        void startPhoneAuth(String repeatFlag, String idCardNo, String realName, String pwd);

        /**
         * 提交手机实名动态验证码（如果请求api运营商数据时返回请求运营商的动态验证码，
         * 则弹出dialog让用户输入，然后调用此方法提交验证码）
         * @param captcha 用户输入的验证码
         */
        void submitCaptcha(String captcha);

        /**
         * 提交手机实名动态验证码后，需要轮询查看运营商认证的进度和结果
         * @param captcha 用户输入的验证码
         */
        void pollCollectResult(String captcha);
    }

    interface View extends BaseView<Presenter> {

        /**
         * 请求运营商所需要的动态验证码错误，弹出dialog，重新输入
         */
        void showVerifyCodeDialog();

        /**
         * 手机实名认证成功
         */
        void onAuthSuccess();

        /**
         * 认证完成后dismiss动态验证dialog
         */
        void dismissVerifyCodeDialog();
    }

}
