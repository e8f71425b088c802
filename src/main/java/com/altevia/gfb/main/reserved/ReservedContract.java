/*
 * Pairs the presenter and view interfaces of the contribution query screens. The presenter takes
 * city and query requests, and the view receives cities, a query form, a result, or an error code
 * with its message.
 */
package com.altevia.gfb.main.reserved;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.altevia.gfb.data.remote.model.resp.RespCities;
import com.altevia.gfb.data.remote.model.resp.RespReserved;
import com.altevia.gfb.entities.ReservedResult;

import java.util.List;

public interface ReservedContract {

    interface ReservedPresenter extends LifecyclePresenter {

        /**
         * ReservedResultFragment calls this with type "HF" and the cached city code.
         */
        void queryByCity(String type, String cityCode);

        /**
         * Takes the query option and the city code as strings, passed through unchanged by the
         * caller.
         */
        void queryReserved(String queryOption, String cityCode);

        void saveCityLevel(RespCities.CitiesLevelResp data);

        void loadCities();
    }

    interface ReservedView extends BaseView<ReservedPresenter> {

        void showCities(List<RespCities> data);

        void showQueryForm(RespReserved.Result data);

        void hideProgress();

        void showResult(ReservedResult data);

        void showError(int code, String errorMsg);
    }
}
