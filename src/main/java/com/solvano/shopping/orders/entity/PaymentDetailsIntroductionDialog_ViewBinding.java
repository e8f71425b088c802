/*
 * Connects the six payment rows of the dialog's layout to its SubTextView fields and clears them
 * again. The constructor requires each id to exist and be a SubTextView, and fails with the quoted
 * field description otherwise. unbind nulls the same six fields and then the target, so a second
 * unbind throws IllegalStateException.
 */
package com.solvano.shopping.orders.entity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.lib.view.SubTextView;
import com.solvano.shopping.R;

public class PaymentDetailsIntroductionDialog_ViewBinding<T extends PaymentDetailsIntroductionDialog> implements Unbinder {
    protected T target;

    /**
     * Must run on the UI thread, with source being the inflated dialog view; no listeners are
     * attached, so unbind has only fields to clear.
     */
    @UiThread
    public PaymentDetailsIntroductionDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvPaymentAmount = Utils.findRequiredViewAsType(source, R.id.tv_payment_amount, "field 'mTvPaymentAmount'", SubTextView.class);
        target.mTvPaymentActivityDiscounts = Utils.findRequiredViewAsType(source, R.id.tv_payment_activity_discounts, "field 'mTvPaymentActivityDiscounts'", SubTextView.class);
        target.mTvPaymentFreight = Utils.findRequiredViewAsType(source, R.id.tv_payment_freight, "field 'mTvPaymentFreight'", SubTextView.class);
        target.mTvPaymentPayWay = Utils.findRequiredViewAsType(source, R.id.tv_payment_pay_way, "field 'mTvPaymentPayWay'", SubTextView.class);
        target.mTvPaymentRealPay = Utils.findRequiredViewAsType(source, R.id.tv_payment_real_pay, "field 'mTvPaymentRealPay'", SubTextView.class);
        target.mTvPaymentCoupon = Utils.findRequiredViewAsType(source, R.id.tv_payment_discounts_coupon, "field 'mTvPaymentCoupon'", SubTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor is nulled here, so the dialog stops holding its views
        // after unbinding.
        target.mTvPaymentAmount = null;
        target.mTvPaymentActivityDiscounts = null;
        target.mTvPaymentFreight = null;
        target.mTvPaymentPayWay = null;
        target.mTvPaymentRealPay = null;
        target.mTvPaymentCoupon = null;

        this.target = null;
    }
}
