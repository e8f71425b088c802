package com.altevia.gfb.main.commission;

import com.solvano.lib.base.BasePresenter;

/**
 * Presenter for the staging screens; the view is handed to BasePresenter.
 */
public class StagingPresenter extends BasePresenter<StagingContract.StagingView> implements StagingContract.StagingPresenterContract {

    public StagingPresenter(StagingContract.StagingView view) {
        super(view);
    }

    @Override
    public void loadStageInfo() {

    }

    @Override
    public void submitScene(String scene) {

    }

}
