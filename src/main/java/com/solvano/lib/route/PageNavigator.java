/*
 * ARouter service with one method per destination page. Every method takes a Context to start from
 * and a Bundle of parameters, so adding a page means adding a method here and implementing it in
 * every implementing class.
 */
package com.solvano.lib.route;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface PageNavigator extends IProvider {
    /**
     * The interface sets no rules on the Bundle's keys or on passing null; those are up to each
     * implementation.
     */
    void startAboutUs(Context context, Bundle params);

    void startMyOrder(Context context, Bundle params);

    void startGuideline(Context context, Bundle params);

    void startPersonalInfoProtocal(Context context, Bundle params);

    void startHelpCenter(Context context, Bundle params);

    void startSafety(Context context, Bundle params);

    void startPrivacyPolicy(Context context, Bundle params);

    void startUnionAgreeverify(Context context, Bundle params);

    void startSecurityLocationQuery(Context context, Bundle params);

    void startRegisterProtocal(Context context, Bundle params);

    void startSharedContract(Context context, Bundle params);

    void startReturnPolicy(Context context, Bundle params);

    void startBankCardBindingContract(Context context, Bundle params);

    void startShowUserVault(Context context, Bundle params);

    void startShowActivityGoodsList(Context context, Bundle params);

    void startShowDiscountCouponsGoodsList(Context context, Bundle params);

    void startShowDiscountCoupons(Context context, Bundle params);

    void startShowCoupon(Context context, Bundle params);

    void startShowSignAutiding(Context context, Bundle params);

    void startShowInvoice(Context context, Bundle params);

    void startShowShopCartActivitys(Context context, Bundle params);

    void startWithdrawCashContract(Context context, Bundle params);

    void startReplaceBankCardContract(Context context, Bundle params);

    void startBillContract(Context context, Bundle params);

    void startQiHuaPayConfirmContract(Context context, Bundle params);

    void startWebActivity(Context context, Bundle params);

    void startShowInvoiceDesc(Context context, Bundle params);
}
