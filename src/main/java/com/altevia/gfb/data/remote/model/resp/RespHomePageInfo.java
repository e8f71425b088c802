/*
 * Receives the customer's home state and converts it through map() into a fresh InitCoreInfo for
 * the screens. Only six fields have direct getters, and needAuthActive() interprets needActive;
 * everything else is read through the mapped object. map() copies all thirty fields one to one,
 * passing the five double amounts through ConvertUtils.toFixedAmount and the rest unchanged.
 */
package com.altevia.gfb.data.remote.model.resp;

import com.altevia.gfb.main.home.entity.InitCoreInfo;
import com.solvano.lib.entity.Mapper;
import com.solvano.lib.utils.ConvertUtils;

/**
 * Home state of the customer, keyed like InitCoreInfo; map() gives the InitCoreInfo the screens
 * use, amounts formatted to two places.
 */
public class RespHomePageInfo implements Mapper<InitCoreInfo> {

    private String page;
    private double totalAmount;
    private double availableAmount;
    private String expireDate;
    private String customerId;
    private String customerStatus;
    private String identityNo;
    private String identityExpires;
    private String realName;
    private String mobile;
    private String loanDate;
    private double loanAmount;
    private String applyCreditDate;
    private String noReadCount;
    private String sltAccountId;
    private String userId;
    /**
     * Int flags and counters default to 0 when absent, and map() copies them without checking, so
     * a 0 reaches InitCoreInfo as a real value.
     */
    private int auditStatus;
    private int needActive;
    private double totalWithdrawAmount;
    private int creditRejRemainDate;
    private int lockDays;
    private int ageCondition;
    private String repayDay;
    private String billDay;
    private double loanAmtYJ;
    private boolean entranceYJ;
    private boolean ifMaxloanAmtYJ;
    private String loanDateYJ;
    private boolean isNewUser;
    private String riskLevel;

    public String getPage() {
        return page;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserId() {
        return userId;
    }

    public int getCreditRejRemainDate() {
        return creditRejRemainDate;
    }

    /**
     * 是否需要签协议或激活
     */
    public boolean needAuthActive() {
        // Only the exact value 1 gives true; 0, 2 or any other number gives false.
        return needActive == 1;
    }

    @Override
    public InitCoreInfo map() {
        // A new object is created on each call, so changing the result does not alter this reply,
        // and repeated calls give independent copies.
        InitCoreInfo info = new InitCoreInfo();
        info.page = page;
        info.totalAmount = ConvertUtils.toFixedAmount(totalAmount);
        info.availableAmount = ConvertUtils.toFixedAmount(availableAmount);
        info.expireDate = expireDate;
        info.customerId = customerId;
        info.customerStatus = customerStatus;
        info.identityNo = identityNo;
        info.identityExpires = identityExpires;
        info.realName = realName;
        info.mobile = mobile;
        info.loanDate = loanDate;
        info.loanAmount = ConvertUtils.toFixedAmount(loanAmount);
        info.applyCreditDate = applyCreditDate;
        info.noReadCount = noReadCount;
        info.sltAccountId = sltAccountId;
        info.userId = userId;
        info.auditStatus = auditStatus;
        // needActive is copied raw, so InitCoreInfo keeps the number itself rather than the
        // needAuthActive() boolean.
        info.needActive = needActive;
        info.totalWithdrawAmount = ConvertUtils.toFixedAmount(totalWithdrawAmount);
        info.creditRejRemainDate = creditRejRemainDate;
        info.lockDays = lockDays;
        info.ageCondition = ageCondition;
        info.repayDay = repayDay;
        info.billDay = billDay;
        // This is the fifth amount sent through toFixedAmount; any new double amount field needs
        // the same call so that it matches the others.
        info.loanAmtYJ = ConvertUtils.toFixedAmount(loanAmtYJ);
        info.entranceYJ = entranceYJ;
        info.ifMaxloanAmtYJ = ifMaxloanAmtYJ;
        info.loanDateYJ = loanDateYJ;
        info.isNewUser = isNewUser;
        info.riskLevel = riskLevel;
        return info;
    }
}
