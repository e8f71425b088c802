package com.solvano.shopping.activity;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;

import java.util.Map;

/**
 * Contract between the scan fragment and the coupon presenter.
 */
public interface ScanContract {

    interface ScanView extends BaseView {
        void showCouponResult(boolean result);
    }

    interface ScanPresenter extends LifecyclePresenter {

        /**
         * Adds user fields to params before sending, changing the caller's map.
         */
        void submitScan(Map<String, String> params);
    }
}
