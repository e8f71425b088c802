/*
 * Declares the two sides of the goods details screen. The presenter loads goods (optionally for a
 * delivery address), switches SKUs and adds to the cart. It reports results back only through the
 * view callbacks below. Nothing here is implemented.
 */
package com.solvano.shopping.goods.details;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.view.viewpagerhelper.Banner;
import com.solvano.shopping.data.resp.RespSkuChangeInfo;
import com.solvano.shopping.entites.Address;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.goods.details.sku.SkuManager;

import java.util.List;

/**
 * View and presenter pair for the goods details screen.
 */
public interface GoodsDetailsContract {

    /**
     * Callbacks driven by the presenter. The two limited-time variants differ by phase: the
     * running one carries a remaining count, a payment type and the milliseconds left. The pending
     * one carries both app and regular sale and down-payment prices. hideLimitedTime removes
     * whichever is shown.
     */
    interface GoodsDetailsView extends BaseView {

        void showGoods(Goods respGoods);

        void showSkuChange(RespSkuChangeInfo skuChangeInfo, List<Banner> goosDetailsBanner);

        void showTipMessage(String tip, int cartCount);

        void showLimitedTimeInProgress(int remainCount, String appDownPayment, int payType,
                                       String appSalePrice, long remainingTimeInMillis);

        void showLimitedTimeNotStarted(String appSalePrice, String appDownPayment, String salePrice,
                                       String downPayment, long remainingTime);

        void hideLimitedTime();

    }

    /**
     * Screen-side operations. getSkuSelector hands out the presenter's SkuManager, so the view and
     * presenter share one selection state rather than keeping separate copies.
     */
    interface Presenter extends LifecyclePresenter {

        void selectSku(String skuId);

        void loadGoodsWithAddress(Address address, String selectedSkuIds);

        void loadGoodsDetail(Goods goods, String selectedSkuIds);

        void querySkuChange(String goodsId, String skuId);

        void addToCart(String goodsStockId, String selectedPrice, String count);

        SkuManager getSkuSelector();

        boolean canBuy();

    }
}
