/*
 * Pairs a presenter that fetches popup campaign configs with a view that displays them; both
 * interfaces are package-private.
 */
package com.solvano.shopping.activity;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.shopping.data.resp.RespPopResult;

import java.util.List;

public class ActivityContract {

    interface ActivityPresenter extends LifecyclePresenter {

        void loadPopups();
    }

    interface ActivityView extends BaseView {

        void showPopups(List<RespPopResult.PopupConfBean> popupConfList);
    }
}
