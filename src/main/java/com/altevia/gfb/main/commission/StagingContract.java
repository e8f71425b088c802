/*
 * Declares the two sides of the commission staging screens. The presenter loads stage info or
 * submits a scanned scene code. The view receives either the stage info or the message that a
 * scene submission returns.
 */
package com.altevia.gfb.main.commission;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.altevia.gfb.data.remote.model.resp.RespStageInfo;

public interface StagingContract {

    interface StagingPresenterContract extends LifecyclePresenter {

        void loadStageInfo();

        void submitScene(String scene);
    }

    interface StagingView extends BaseView{

        void showStageInfo(RespStageInfo stageInfo);

        void showMessage(String msg);
    }

}
