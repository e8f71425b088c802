/*
 * Declares the after-sale presenter and view pair: the presenter starts progress, photo, logistics
 * and return requests for an order, and the view is told when a return has been submitted or a
 * photo uploaded.
 */
package com.solvano.shopping.orders;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.shopping.data.req.ReqAfterSaleReturn;

import java.util.List;

public interface AfterSaleContract {
    interface Presenter extends LifecyclePresenter {
        void loadAfterSaleProgress(String orderId);

        void uploadSalePhoto(String orderId, String returnImage);

        void submitLogistics(String refundId, String orderId, String logisticName, String logisticNo);

        void submitAfterSaleReturn(String orderId, String returnPrice, String operate, String reason, String content, List<ReqAfterSaleReturn.ReturngoodsInfoBean> returnGoods, String imageNum);
    }

    interface View extends BaseView {
        void onReturnSubmitted();

        void onPhotoUploaded();
    }
}
