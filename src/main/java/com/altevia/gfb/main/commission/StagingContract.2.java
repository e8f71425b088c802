package com.altevia.gfb.main.commission;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.altevia.gfb.data.remote.model.resp.RespStageInfo;

/**
 * Pairs the staging view, which shows messages and stage info, with a presenter that loads stage
 * info and submits scenes.
 */
public interface StagingContract {

    interface StagingView extends BaseView<StagingPresenterContract> {
        void showMessage(String message);
        void showStageInfo(RespStageInfo data);
    }

    interface StagingPresenterContract extends LifecyclePresenter {
        void submitScene(String message);
        void loadStageInfo();
    }
}
