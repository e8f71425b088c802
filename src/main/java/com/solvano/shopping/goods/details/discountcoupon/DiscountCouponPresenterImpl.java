/*
 * Calls the shop API to fetch a goods item's coupon list or to claim one coupon. Each reply is
 * flattened by appendCoupons into one list, with claimable coupons first and claimed ones after,
 * before it reaches the view. Both requests carry the current user id from UserInfoManager. The
 * fragment's buildItems relies on this claimable-first order to place its section titles.
 */
package com.solvano.shopping.goods.details.discountcoupon;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.req.ReqGoodsDetails;
import com.solvano.shopping.data.req.ReqReceiveDiscountCoupon;
import com.solvano.shopping.data.resp.RespDiscountCoupon;

import java.util.ArrayList;
import java.util.List;

public class DiscountCouponPresenterImpl extends BasePresenter<DiscountCouponContract.DiscountCouponView> implements DiscountCouponContract.DiscountCouponPresenter {

    public DiscountCouponPresenterImpl(DiscountCouponContract.DiscountCouponView baseView) {
        super(baseView);
    }

    @Override
    public void loadCoupons(String goodsId, String skuId) {
        ReqGoodsDetails req =  new ReqGoodsDetails();
        req.setGoodsId(goodsId);
        req.setSkuId(skuId);
        req.setUserId(UserInfoManager.getInstance().getUid());
        ApiProvider.shopApi()
                .getDiscountcouponList(req)
                .enqueue(new ResultCallback<RespDiscountCoupon>(baseView) {

                    @Override
                    protected void onSuccess(GFBResponse<RespDiscountCoupon> response) {
                        RespDiscountCoupon data = response.getData();
                        List<RespDiscountCoupon.DiscountCouponItem> coupons = new ArrayList<>();
                        final List<RespDiscountCoupon.DiscountCouponItem> canReceive = data.getProCouponList();
                        final List<RespDiscountCoupon.DiscountCouponItem> receivedCoupon = data.getReProCouponList();
                        // The order of these two calls is what puts claimable coupons before
                        // claimed ones.
                        appendCoupons(coupons, canReceive, true);
                        appendCoupons(coupons, receivedCoupon, false);
                        baseView.showCoupons(coupons);
                    }
                });
    }

    @Override
    public void receiveCoupon(final String activityId, final String couponId, String skuId) {
        final ReqReceiveDiscountCoupon req =  new ReqReceiveDiscountCoupon();
        req.setActivityId(activityId);
        req.setCouponId(couponId);
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setSkuId(skuId);
        ApiProvider.shopApi()
                .receiveDiscountCoupon(req)
                .enqueue(new ResultCallback<RespDiscountCoupon>(baseView) {

                    @Override
                    protected void onSuccess(GFBResponse<RespDiscountCoupon> response) {
                        RespDiscountCoupon data = response.getData();
                        List<RespDiscountCoupon.DiscountCouponItem> coupons = new ArrayList<>();
                        final List<RespDiscountCoupon.DiscountCouponItem> canReceive = data.getProCouponList();
                        final List<RespDiscountCoupon.DiscountCouponItem> receivedCoupon = data.getReProCouponList();
                        appendCoupons(coupons, canReceive, true);
                        appendCoupons(coupons, receivedCoupon, false);
                        // The refreshed list is delivered through onReceiveSuccess rather than
                        // showCoupons.
                        baseView.onReceiveSuccess(couponId, coupons);
                    }
                });
    }

    /**
     * Marks each coupon in place and appends it. canClick sets canReceive. useCase gets one fixed
     * text for claimable coupons, another for claimed activity coupons, and an empty string for
     * other claimed coupons. A null or empty source list adds nothing. For example, one claimable
     * coupon X and one claimed non-activity coupon Y give [X(can, prompt), Y(not, empty)].
     */
    private void appendCoupons(List<RespDiscountCoupon.DiscountCouponItem> coupons, List<RespDiscountCoupon.DiscountCouponItem> target, boolean canClick) {
        if (target != null && !target.isEmpty()) {
            for (RespDiscountCoupon.DiscountCouponItem coupon : target) {
                coupon.setCanReceive(canClick);
                coupon.setUseCase(canClick ? "\u70b9\u51fb\u9886\u53d6" : coupon.isActivityFalge() ? "\u53ef\u7528\u5546\u54c1" : "");
                coupons.add(coupon);
            }
        }
    }
}
