/*
 * Declares both sides of the refund apply screen: RefundApplyActivity calls submitApply and
 * loadRefundInfo on the presenter, and implements onApplySuccess, showApplyResult and
 * showRefundInfo to receive the results.
 */
package com.solvano.shopping.refund;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.shopping.data.req.ReqRefundApply;
import com.solvano.shopping.data.req.ReqRefundInfo;
import com.solvano.shopping.data.resp.RespRefundInfo;

public class RefundApplyContract {
    interface RefundApplyPresenterApi extends LifecyclePresenter {
        void submitApply(ReqRefundApply req);
        void loadRefundInfo(ReqRefundInfo req);
    }

    interface RefundApplyView extends BaseView {

        void onApplySuccess();

        void showApplyResult(String msg);

        void showRefundInfo(RespRefundInfo respRefundInfo);
    }
}
