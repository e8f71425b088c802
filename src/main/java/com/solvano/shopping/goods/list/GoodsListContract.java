package com.solvano.shopping.goods.list;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.view.viewpagerhelper.Banner;
import com.solvano.shopping.entites.Goods;

import java.util.List;

/**
 * Contract for a paged goods list. Loaded goods are passed together with the total count of
 * goods.
 */
public interface GoodsListContract {
    interface GoodsListView extends BaseView {
        void appendGoods(int totalCount, List<Goods> goods);

        void showGoodsWithBanners(int totalCount, List<Goods> goods, List<Banner> banners);

        void showLoadMoreError();

        void hideLoadingMore();
    }
    interface GoodsListPresenter extends LifecyclePresenter {
        void refreshGoods();

        void loadGoodsPage(int page);

        void loadMoreGoods();
    }
}
