/*
 * Pairs CategoryPresenterImpl with GoodsListByCategoryFragment: loadGoods with reload true always
 * fetches, otherwise cached items may be shown again, and the result comes back through showGoods.
 */
package com.solvano.shopping.goods.list.category;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.view.recyclerview.compat.Item;

import java.util.List;

public interface GoodsListByCategoryContract {
    interface CategoryPresenter extends LifecyclePresenter {

        void loadGoods(String categoryId, boolean reload);
    }

    interface GoodsListByCategoryView extends BaseView {

        void showGoods(List<Item> goods);
    }
}
