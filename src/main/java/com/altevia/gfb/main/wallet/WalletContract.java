/*
 * Declares the contract between the wallet screen's view and presenter. The presenter loads the
 * member info, coupon amount, order badge and wallet data, and the view receives each reply
 * through a matching show method.
 */
package com.altevia.gfb.main.wallet;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.altevia.gfb.data.remote.model.resp.RespOrdersBadge;
import com.altevia.gfb.data.remote.model.resp.RespVipCouponAmt;
import com.altevia.gfb.data.remote.model.resp.RespVipInfo;

public interface WalletContract {

    public interface WalletView extends BaseView<WalletPresenter> {

        void showVipInfo(RespVipInfo info);

        void showVipCouponAmt(RespVipCouponAmt amt);

        void showOrdersBadge(RespOrdersBadge badge);

        /**
         * Takes an untyped result, so the presenter and the view must agree on its runtime type.
         */
        void showResult(Object o);
    }

    public interface WalletPresenter extends LifecyclePresenter {

        void loadVipInfo();

        void loadCouponAmount();

        void loadOrdersBadge();

        void loadWalletData();
    }

}
