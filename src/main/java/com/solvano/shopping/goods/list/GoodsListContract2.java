/*
 * Pairs the shop home screen's presenter with the view it drives: ShopInitPresenter implements
 * ShopPresenter and, from its network and cache callbacks, pushes banners, guides, recommended
 * goods, the limited-time offer, category tabs or a combined item list into GoodsListView.
 */
package com.solvano.shopping.goods.list;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.viewpagerhelper.Banner;
import com.solvano.shopping.data.resp.RespLimitTimePurchase;
import com.solvano.shopping.data.resp.RespShopInit;
import com.solvano.shopping.entites.Category;
import com.solvano.shopping.entites.Goods;

import java.util.List;

public interface GoodsListContract2 {
    interface ShopPresenter extends LifecyclePresenter {

        void loadShopInit();

        void loadCategories();

        void loadNewShopInit();
    }

    interface GoodsListView extends BaseView {

        void showHomeContent(List<Banner> banners, List<Item> items);

        /**
         * fromCache is true for the stored tab list and false for a fetched list that differed
         * from the stored one.
         */
        void showCategories(List<Category> categories, boolean fromCache);

        void showGuides(List<RespShopInit.Guide> guides);

        void showRecommendGoods(List<Goods> recommendGoods);

        void showLimitBuy(RespLimitTimePurchase limitBuyActBannerVo);

        void showBanners(List<Banner> banners);
    }
}
