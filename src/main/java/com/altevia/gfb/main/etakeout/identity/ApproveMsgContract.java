/*
 * Defines the view and presenter contract for the identity approval screen. The presenter
 * downloads stored identity pictures, sends images for recognition, checks liveness and saves the
 * approval, and the view receives each result through its callbacks.
 */
package com.altevia.gfb.main.etakeout.identity;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.LifecyclePresenter;
import com.altevia.gfb.data.remote.model.resp.RespDownload;
import com.altevia.gfb.data.remote.model.resp.RespRecognize;
import com.altevia.gfb.data.remote.model.resp.RespSaveIdentityApprove;

public interface ApproveMsgContract {

  interface View extends ApproveBaseView<ApproveMsgContract.Presenter> {

    void onDownloadFinished(String picType);

    void showPicture(String picType, GFBResponse<RespDownload> respDownloadGFBResponse);

    void onRecognized(String imgType, RespRecognize respRecognizeGFBResponse, String imgPath);

    void onFacepairReady(String facepair);
  }

  interface Presenter extends LifecyclePresenter {

    void loadIdentityPics();

    void recognizeImage(String type, String imgPath);

    void saveIdentityApprove(String realName, String frontAuth, String back, String identityNo,
        String creditApplyType);

    void checkLiveness(byte[] data);
  }

  /**
   * Generic over the presenter type; ApproveMsgPresenter reports a save through exactly one of
   * these two methods: onCreditChanged when the response flags a credit change, onApproveSaved
   * otherwise.
   */
  interface ApproveBaseView<P extends LifecyclePresenter> extends BaseView<P> {
    void onApproveSaved(RespSaveIdentityApprove data);
    void onCreditChanged();
  }
}
