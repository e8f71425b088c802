/*
 * Shows the payment breakdown of one order in a dialog reached through the
 * /shopping/orderDetailsDialog route. newInstance puts the order under the "orderDetailsInfo"
 * argument key, and the matching injector copies it into orderDetailsInfo. onCreateView inflates
 * the layout, and onViewCreated then fills the bound rows from the order's info bean, hiding
 * optional rows that have nothing to show.
 */
package com.solvano.shopping.orders.entity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.IntroductionDialog;
import com.solvano.lib.view.SubTextView;
import com.solvano.shopping.R;
import com.solvano.shopping.data.resp.RespMyShopOder;
import com.solvano.shopping.data.resp.RespOrderDetailsInfo;

@Route(path = "/shopping/orderDetailsDialog")
public class PaymentDetailsIntroductionDialog extends IntroductionDialog {

    /**
     * Must be non-null by onViewCreated, which dereferences it without a check.
     */
    RespOrderDetailsInfo orderDetailsInfo;
    @BindView(R.id.tv_payment_amount)
    SubTextView mTvPaymentAmount;
    @BindView(R.id.tv_payment_activity_discounts)
    SubTextView mTvPaymentActivityDiscounts;
    @BindView(R.id.tv_payment_freight)
    SubTextView mTvPaymentFreight;
    @BindView(R.id.tv_payment_pay_way)
    SubTextView mTvPaymentPayWay;
    @BindView(R.id.tv_payment_real_pay)
    SubTextView mTvPaymentRealPay;
    @BindView(R.id.tv_payment_discounts_coupon)
    SubTextView mTvPaymentCoupon;

    public PaymentDetailsIntroductionDialog() {
    }

    /**
     * ARouter builds the route with the order as a parcelable argument, and the navigation result
     * is cast to this dialog, so the route must resolve to this class.
     */
    public static PaymentDetailsIntroductionDialog newInstance(RespOrderDetailsInfo orderDetailsInfo) {
        return (PaymentDetailsIntroductionDialog) ARouter
                .getInstance()
                .build("/shopping/orderDetailsDialog")
                .withParcelable("orderDetailsInfo", orderDetailsInfo)
                .navigation();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shopping_dialog_fragment_payment_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the info bean is null, every row keeps its layout defaults.
        RespMyShopOder.OrderInfoListBean orderInfoListBean = orderDetailsInfo.getOrderInfoList();

        if(orderInfoListBean != null) {
            mTvPaymentAmount.setSubText(String.format("¥%s", ConvertUtils.toSmartAmount(orderInfoListBean.getTotalAmt()).text));
            mTvPaymentRealPay.setSubText(String.format("¥%s", ConvertUtils.toSmartAmount(orderInfoListBean.getOrderAmt()).text));
            // An empty pay type hides the payment-way row, and its text is set only when the row
            // is visible.
            mTvPaymentPayWay.setVisibility(TextUtils.isEmpty(orderInfoListBean.getPayType()) ? View.GONE : View.VISIBLE);

            if(!TextUtils.isEmpty(orderInfoListBean.getPayType()))
                mTvPaymentPayWay.setSubText(orderInfoListBean.getPayType());

            // Discount and coupon rows appear only for amounts above zero and are shown with a
            // leading minus; a coupon amount of 0 hides the row, while 5 shows it.
            mTvPaymentActivityDiscounts.setVisibility(orderInfoListBean.getDisCountAmt() > 0 ? View.VISIBLE : View.GONE);

            if(orderInfoListBean.getDisCountAmt() > 0)
                mTvPaymentActivityDiscounts.setSubText(String.format("-¥%s", ConvertUtils.toSmartAmount(orderInfoListBean.getDisCountAmt()).text));

            mTvPaymentCoupon.setVisibility(orderInfoListBean.getCouponAmt() > 0 ? View.VISIBLE : View.GONE);

            if(orderInfoListBean.getCouponAmt() > 0)
                mTvPaymentCoupon.setSubText(String.format("-¥%s", ConvertUtils.toSmartAmount(orderInfoListBean.getCouponAmt()).text));
        }
    }
}
