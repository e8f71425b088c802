package com.altevia.gfb.main.home;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.altevia.gfb.main.home.entity.InitCoreInfo;

/**
 * Represents the functions that the View & Presenter must perform. The View MUST perform the
 * methods in HomeContract.HomeView and the HomePresenter MUST perform the methods in
 * HomeContract.HomePresenter.
 *
 * @see MainActivity
 */
public interface HomeContract {

    /**
     * Required View methods available from the Presenter
     */
    interface HomeView extends BaseView<HomePresenter> {
        void setCoreInfo(InitCoreInfo coreInfo);
        void openVipPage(String productUrl, String productName, String productId, String source);
        void openWebPage(String productUrl, String productName, String productId, String source);
        void initMessageCenter();
        void notifyWalletRefresh();
    }

    /**
     * Required Presenter methods available from the View
     */
    interface HomePresenter extends LifecyclePresenter {
        void loadInitData();
        void reportAdvertClick(String productId, String source);
        void openProduct(String ProductUrl, String productName, String productId, String source);
        void loadData(boolean showLoading);
    }
}
