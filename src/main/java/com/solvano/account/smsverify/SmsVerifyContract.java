package com.solvano.account.smsverify;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;

public interface SmsVerifyContract {
    interface SmsVerifyView extends BaseView {
        /**
         * 发送验证码的结果
         *
         * @param success 是否发送成功
         * @param msg     提示信息
         */
        void onGetCodeResult(boolean success, String msg);

        /**
         * 验证验证码结果
         *
         * @param mobile  被验证的手机号
         * @param code    验证码
         * @param smsType 短信类型
         */
        void onValidateResult(boolean success, String mobile, String code, String smsType);
    }

    interface SmsVerifyPresenter extends LifecyclePresenter {
        /**
         * 发送验证码
         *
         * @param phone   手机号
         * @param smsType 发送类型
         */
        void getVerifyCode(String phone, String smsType);

        /**
         * 验证短信码
         *
         * @param mobile  要验证的手机号
         * @param smsType 验证码类型
         * @param smsCode 验证码
         */
        void validateSms(String mobile, String smsType, String smsCode);
    }
}
