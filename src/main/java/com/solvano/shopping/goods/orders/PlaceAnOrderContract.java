/*
 * Declares the presenter and view pair for the order-placement screen. The presenter loads the
 * default address, validates the chosen goods and address, places the order and updates the cart.
 * The view receives each result, plus specific callbacks for a changed price, unavailable goods
 * and an expired coupon.
 */
package com.solvano.shopping.goods.orders;

import android.support.annotation.Nullable;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.shopping.data.req.ReqPlaceOrder;
import com.solvano.shopping.data.req.ReqUpdateShop;
import com.solvano.shopping.data.resp.RespOrderResult;
import com.solvano.shopping.data.resp.RespPlaceOrders;
import com.solvano.shopping.entites.Address;
import com.solvano.shopping.entites.ShoppingCartGoods;

import java.util.List;

public interface PlaceAnOrderContract {

    interface PlaceAnOrderPresenter extends LifecyclePresenter {

        void loadDefaultAddress();

        void placeOrder(ReqPlaceOrder param);

        void validateOrder(Address address, List<ShoppingCartGoods> goods);

        void updateShoppingCart(List<ReqUpdateShop.GoodsInfoStrBean> goodsStr);

    }

    interface PlaceAnOrderView extends BaseView<PlaceAnOrderPresenter> {

        /**
         * Receives null when the presenter has no address to show.
         */
        void showLocation(@Nullable Address address);

        void showOrderValidated(Address address, RespOrderResult orderResult);

        void showOrderPlaced(RespPlaceOrders orders);

        void showPriceChanged(String message);

        void showGoodsUnavailable(String goodsName);

        void showCouponExpired(String coupon);

        /**
         * Called once a cart update has finished, whether the server accepted it or returned an
         * error.
         */
        void onCartUpdated();
    }
}
