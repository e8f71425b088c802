/*
 * Pairs the place picker with its presenter: the presenter loads entries for a code and flag and
 * answers through showCities, or through showLoadError on failure.
 */
package com.solvano.shopping.address.manager;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.shopping.data.resp.RespShipCities;

import java.util.List;

public interface ShipCitiesContract {
    interface View extends BaseView{
        void showCities(List<RespShipCities> cities);
        void showLoadError();
    }
    interface Presenter extends LifecyclePresenter{
        void loadCities(String code,  String flag);
    }
}
