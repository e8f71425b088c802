/*
 * Declares the refund details contract: RefundDetailsActivity calls loadRefundDetails and
 * cancelRefund, and RefundDetailsPresenter reports back through showDetails and onCancelSuccess.
 */
package com.solvano.shopping.refund;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.shopping.data.req.ReqRefundInfo;
import com.solvano.shopping.data.resp.RespRefundDetailsInfo;

public class RefundDetailsContract {
    interface RefundDetailsPresenterApi extends LifecyclePresenter {
        void loadRefundDetails(ReqRefundInfo req);
        void cancelRefund(ReqRefundInfo req);
    }

    interface RefundDetailsView extends BaseView {
        void showDetails(RespRefundDetailsInfo details);

        void onCancelSuccess();
    }
}
