/*
 * Pairs the web screen's view with a lifecycle-aware presenter whose one request reports product
 * statistics events.
 */
package com.solvano.web.data;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.web.data.req.ReqStatistics;

public interface WebContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends LifecyclePresenter {

        void productStatistics(ReqStatistics req);
    }
}
