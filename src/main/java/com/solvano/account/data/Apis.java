/*
 * Holds the relative endpoint paths used in the Retrofit @POST annotations of the account APIs,
 * plus an absolute account base URL. Every path is a compile-time constant string, which
 * annotation values require. BASE_ACCOUNT_URL calls ApiConfig, so it is not a constant expression
 * and cannot appear in an annotation. The paths have no leading slash, so Retrofit resolves them
 * against the path of the client's base URL instead of replacing that path.
 */
package com.solvano.account.data;

import com.solvano.lib.config.ApiConfig;

public class Apis {

    /**
     * Computed once, when Apis is first initialized, by appending the REST path to ApiConfig's
     * base URL; later changes to that base URL are not picked up. The plain concatenation needs
     * the base URL to end in '/' for the two segments to stay separate.
     */
    public static final String BASE_ACCOUNT_URL = ApiConfig.getBaseUrl() + "appwebv2/data/ws/rest/";
    /**
     * 用户注册
     */
    public static final String REGISTER = "operation/register";
    /**
     * 用户登录
     */
    public static final String LOGIN = "operation/login";
    /**
     * 发送登录验证码
     */
    public static final String LOGIN_SEND_VCODE = "user/sendOtp";
    /**
     * 验证码登录
     */
    public static final String LOGIN_WITH_VCODE = "user/otpLogin";

    /**
     * 重置密码
     */
    public static final String RESETPWD = "operation/resetPassword";
    /**
     * 设备号是否相同
     */
    public static final String HAVE_DEVICE_NO = "operation/check/isHaveDiviceNo";
    /**
     * 重置设备
     */
    public static final String RESET_DEVICE = "operation/resetDeviceNo";
    /**
     * 微信状态
     */
    public static final String SYN_WEIXIN = "operation/synchroWechatByIdentityNo";
    /**
     * 修改登录密码
     */
    public static final String UPDATE_PWD = "operation/changePassword";
    /**
     * 获取用户身份证和银行卡号
     */
    public static final String GET_ID_AND_BANK = "operation/getIdentityAndCardNo";
    /**
     * 是否有交易密码
     */
    public static final String IS_HAVE_TRADE_PWD = "transactionGesture/ifTranPassword";
    /**
     * 交易密码是否锁定
     */
    public static final String IS_LOCK_TRANCE_PWD = "transactionGesture/ifTranPasswordLock";
    /**
     * 确定交易密码
     */
    public static final String SAVE_TRADE = "transactionGesture/savetransaction";

    /**
     * 更新交易密码
     */
    public static final String UPDATE_TRADE = "transactionGesture/changeTranInfo";

    /**
     * 确定手势密码
     */
    public static final String UPDATE_GESTURE = "transactionGesture/saveGesture";

    /**
     * 清除手势密码
     */
    public static final String CLEAR_GESTURE = "transactionGesture/jumpOver";

    /**
     * 交易身份验证
     */
    public static final String VERIFY_TRADE = "transactionGesture/ifWithdrawTranPasswordNew";

    /**
     * 手势密码身份验证
     */
    public static final String VERIFY_GESTURE = "transactionGesture/ifgesTruePassord";


    /**
     * 发送验短信
     */
    public static final String SEND_VERIFY_CODE = "smsValidate/send";

    /**
     * 验证短信是否一致
     */
    public static final String VERIFY_SMS = "smsValidate/validate";

    /**
     * 交易身份验证
     */
    public static final String VERIFY_IDENTITY = "transactionGesture/checkTransAuth";

    /**
     * 保存隐私政策
     */
    public static final String SAVE_PRIVACY_POLICY = "agreement/save/privacy/agreement";
}
