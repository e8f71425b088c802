/*
 * Declares the view and presenter pair for the coupon list: the presenter fetches a goods item's
 * coupons or claims one, and answers through the view's two callbacks.
 */
package com.solvano.shopping.goods.details.discountcoupon;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.shopping.data.resp.RespDiscountCoupon;

import java.util.List;

public interface DiscountCouponContract {

    interface DiscountCouponView extends BaseView {
        void showCoupons(List<RespDiscountCoupon.DiscountCouponItem> coupons);

        void onReceiveSuccess(String couponId, List<RespDiscountCoupon.DiscountCouponItem> coupons);
    }

    interface DiscountCouponPresenter extends LifecyclePresenter {

        void loadCoupons(String goodsId, String skuId);

        /**
         * skuId goes into the claim request along with the activity and coupon ids.
         */
        void receiveCoupon(String activityId, String couponId, String skuId);
    }
}
