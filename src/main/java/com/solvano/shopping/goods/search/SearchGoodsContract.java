/*
 * Pairs the search screen's view and presenter: the presenter loads and deletes search keys, and
 * the view shows the loaded keys or removes the recent ones.
 */
package com.solvano.shopping.goods.search;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.shopping.entites.SearchKey;

import java.util.List;

public interface SearchGoodsContract {
    interface View extends BaseView<Presenter>{
        void showSearchKeys(List<SearchKey> source);
        void clearRecentSearch();
    }

    interface Presenter extends LifecyclePresenter{

        void loadSearchKeys();

        void deleteRecentSearch();

    }
}
