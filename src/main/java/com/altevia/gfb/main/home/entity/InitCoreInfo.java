/*
 * Serializable snapshot of a customer's credit and home-page state. Its string fields default to
 * "", and its amounts default to "0.00", so unset values fail the equality checks. String
 * constants give the codes that `page` and `customerStatus` are compared against. Instance
 * predicates combine those codes with counters such as `lockDays`, `creditRejRemainDate`,
 * `auditStatus` and `ageCondition`. The static predicates take single values, and some of them
 * check less than the instance method of the same name. `HAS_LIMIT` and `YET_WITHDRAW_CASH`,
 * filled in the static block, back the list-based checks.
 */
package com.altevia.gfb.main.home.entity;

import android.text.TextUtils;

import com.solvano.lib.utils.ConvertUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InitCoreInfo implements Serializable{

    /**
     * 页面状态
     */
    public String page = "";
    /**
     * 总授信金额
     */
    public ConvertUtils.Amount totalAmount = new ConvertUtils.Amount("0.00", 0.00);
    /**
     * 可用额度
     */
    public ConvertUtils.Amount availableAmount = new ConvertUtils.Amount("0.00", 0.00);
    /**
     * 授信到期时间
     */
    public String expireDate = "";

    public String customerId = "";
    public String customerStatus = "";
    public String identityNo = "";
    public String identityExpires = "";
    public String realName = "";
    public String mobile = "";
    public String loanDate = "";
    public ConvertUtils.Amount loanAmount = new ConvertUtils.Amount("0.00", 0.00);
    public String applyCreditDate = ""; //授信日期(申请额度日期)
    public String noReadCount = "";
    public String sltAccountId = "";
    public String userId = "";
    public int auditStatus;//合同签署状态:0：未签署；1：审核中；2：审核通过；3：审核失败
    public int needActive;//是否需要激活:0不需要/1需要
    public ConvertUtils.Amount totalWithdrawAmount = new ConvertUtils.Amount("0.00", 0.00);

    public int creditRejRemainDate; //授信拒绝剩余天数

    public int lockDays;//用户锁定天数:0表示可进行后续操作，正整数表示用户锁定中

    public int ageCondition;//年龄条件:0-年龄不在18~50岁，无法提现  1-年龄在18~50岁，可以提现

    public String repayDay; /**每月最后一天还款(-1) or 指定某一天(1-28)**/
    public String billDay; /**账单日每月最后一天(-1) or 指定某一天(1-28)**/

    public ConvertUtils.Amount loanAmtYJ = new ConvertUtils.Amount("0.00", 0.00);
    public boolean entranceYJ;
    public boolean ifMaxloanAmtYJ;
    public String loanDateYJ;

    public boolean isNewUser; //是否是新客户

    public String riskLevel;//风控层级控制，1高风险，2低风险


    public static final String MOBILE_AUTH_STATUS_FAIL = "fail";
    public static final String MOBILE_AUTH_STATUS_NOAUTH = "noauth";
    public static final String MOBILE_AUTH_STATUS_WAIT = "wait";

    public static final String MOBILE_AUTH_FLAG_FAIL = "0";
    public static final String MOBILE_AUTH_FLAG_NOAUTH = "1";
    public static final String MOBILE_AUTH_FLAG_WAIT = "2";

    public static final String DECISION = "04";
    public static final String DECISION_ABNORMAL = "05";
    public static final String OB = "06";

    public static final String LIMIT_EXPIRED = "-99";

    public static final String ORG_CI_SECOND = "0101";
    public static final String ORG_CI_THIRD = "0102";

    /**
     * 此时需要运营商登录
     */
    public static final String NEED_CI_LOGIN = "0001";

    public static final String NEED_CI_LOGIN_UNKOWN_MOBILE_AUTH_STATUS="01";

    /**
     * 此刻需要运营商才激活操作
     */
    public static final String NEED_CI_ACTIVE="02";

    /**
     * 需要重新授信
     */
    public static final String NEED_DECISION="03";

    /**
     * 身份信息未认证
     */
    public static final String NEED_ID_AUTH="00";

    /**
     * 1、2:无额度
     * 3:有额度,可激活,激活中，已激活
     * 4:可提现(此状态虽页面状态为:有额度--可激活;激活中;已激活，但是提现审核通过之后的跳转状态属于此状态）
     * 5:提现成功
     * 6:提现失败，锁定中
     * 7:提现失败，无锁定
     */
    public static final String PAGE_NO_LIMIT="1";
    public static final String PAGE_NO_LIMIT_NO_LOCK="2";
    public static final String PAGE_HAVE_LIMIT="3";
    public static final String PAGE_IS_WITHDRAWAL="4";
    public static final String PAGE_WITHDRAWAL_SUCCESS="5";
    public static final String PAGE_WITHDRAWAL_FAILURE="6";
    public static final String PAGE_WITHDRAWAL_FAILURE_NOT_LOCK="7";
    public static final String PAGE_ACTIVE_REFUSE="301";
    public static final String PAGE_ACTIVATION="302";//已激活
    public static final String PAGE_UN_ACTIVE="303";
    public static final String PAGE_RE_SIGNATURE="308";
    /**
     * 已分期
     */
    public static final String PAGE_COMMISSION_ALREADY_STAGE="8";


    /**
     * 已授信但审核不通过
     */
    public static final String MOBILE_AUTH_MISMATCHING ="0501";


    /**是否需要重签*/
    public boolean needReSign(){
        // Both conditions must hold: `page` "308" with any other `auditStatus`, or status 3 on
        // another page, gives false.
        return TextUtils.equals(page,PAGE_RE_SIGNATURE)&&auditStatus==3;
    }

    /**是否是高风险用户*/
    public boolean isHighRiskUser(){
        // Only the exact string "1" counts; null or "2" gives false.
        return TextUtils.equals("1",riskLevel);
    }

    /**
     * 是否需要激活
     */
    public boolean needActivateLimit(){
        // `&&` binds tighter than `||`, so this reads 303 OR (301 AND zero days remaining). For
        // example, page "301" with `creditRejRemainDate` 2 gives false, and with 0 gives true.
        return TextUtils.equals(PAGE_UN_ACTIVE, page)
                || TextUtils.equals(PAGE_ACTIVE_REFUSE, page) && creditRejRemainDate == 0;
    }

    /**
     * 是否有额度--state为3~7
     */
    public boolean hasLimit(){
        // Membership in `HAS_LIMIT`, so "8" and the three-digit codes such as "303" give false.
        return HAS_LIMIT.contains(page);
    }

    /**
     * 是否可提现
     */
    public boolean canWithdrawCash(){
        // Any page other than "1" and "2" passes, including the default "", so the result rests
        // mainly on `customerStatus` being "06".
        return TextUtils.equals(OB, customerStatus) && !TextUtils.equals(PAGE_NO_LIMIT, page) && !TextUtils.equals(PAGE_NO_LIMIT_NO_LOCK, page);
    }

    /**
     * 是否需要重新申请额度
     */
    public boolean needReGetLimit(){
        // Status "0501" qualifies regardless of lock. Status "06" or "03" qualifies only when
        // `lockDays` is zero or negative; for example, "06" with `lockDays` 3 gives false.
        return  TextUtils.equals(MOBILE_AUTH_MISMATCHING,customerStatus)
                ||(TextUtils.equals(OB,customerStatus)&&lockDays<=0)
                ||(TextUtils.equals(NEED_DECISION,customerStatus)&&lockDays<=0);

    }

    /**
     * 是否分期
     */
    public boolean isYetWithdrawCash(){
        // The same as `HAS_LIMIT` without "3", so a page that has a limit but no withdrawal yet
        // gives false.
        return YET_WITHDRAW_CASH.contains(page);
    }


    /**是否是18岁~50岁*/
    public boolean isAgeCanWithdrawCash(){
        return ageCondition==1;
    }

    /**
     * 是否超期
     */
    public boolean isCreditExceed(){
        // A new formatter on each call; the date must use slashes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        boolean isExpire = false;
        // The default "" or any unparsable text is logged and reported as not expired.
        if (expireDate != null) {
            try {
                // The parsed date is midnight at the start of that day, so an expiry date equal to
                // today already counts as expired once the day has begun.
                isExpire = sdf.parse(expireDate).before(new Date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return  isExpire;
    }

    /**
     * Static initializers run in textual order when the class is initialized, before any of these
     * methods can run, so the lists are full by first use.
     */
    private static final List<String> HAS_LIMIT = new ArrayList<>();
    private static final List<String> YET_WITHDRAW_CASH = new ArrayList<>();
    static {
        HAS_LIMIT.add("3");
        HAS_LIMIT.add("5");
        HAS_LIMIT.add("4");
        HAS_LIMIT.add("6");
        HAS_LIMIT.add("7");
        YET_WITHDRAW_CASH.add("4");
        YET_WITHDRAW_CASH.add("5");
        YET_WITHDRAW_CASH.add("6");
        YET_WITHDRAW_CASH.add("7");
    }


    /**
     * Checks only "303". Unlike the instance method, it ignores the "301" case with zero rejection
     * days.
     */
    public static boolean needActivateLimit(String page) {
        return TextUtils.equals(PAGE_UN_ACTIVE, page);
    }

    public static boolean hasLimit(String page) {
        return HAS_LIMIT.contains(page);
    }

    public static boolean canWithdrawCash(String customerStatus, String page) {
        return TextUtils.equals(OB, customerStatus) && !TextUtils.equals(PAGE_NO_LIMIT, page) && !TextUtils.equals(PAGE_NO_LIMIT_NO_LOCK, page);
    }

    public static boolean needReGetLimit(String customerStatus) {
        // Only "0501", without the `OB`/`NEED_DECISION` and `lockDays` cases of the instance
        // version.
        return TextUtils.equals(MOBILE_AUTH_MISMATCHING, customerStatus);
    }

    public static boolean isYetWithdrawCash(String page) {
        return YET_WITHDRAW_CASH.contains(page);
    }

    public static boolean isAgeCanWithdrawCash(int ageCondition) {
        return ageCondition==1;
    }

    /**
     * Same rules as the instance `isCreditExceed`, but for a passed-in date; null gives false.
     */
    public static boolean isCreditExceed(String expireDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        boolean isExpire = false;
        if (expireDate != null) {
            try {
                isExpire = sdf.parse(expireDate).before(new Date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return  isExpire;
    }
}
