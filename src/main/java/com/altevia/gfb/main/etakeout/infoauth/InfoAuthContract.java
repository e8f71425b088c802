/*
 * Pairs the info-auth screen's presenter with its view: the presenter loads, saves and checks Zm
 * authorization asynchronously, and reports each outcome only through view callbacks.
 */
package com.altevia.gfb.main.etakeout.infoauth;

import com.solvano.lib.base.LifecyclePresenter;
import com.altevia.gfb.data.remote.model.req.ReqSaveInfoAuth;
import com.altevia.gfb.data.remote.model.resp.RespInfoAuth;
import com.altevia.gfb.main.etakeout.identity.ApproveMsgContract;

public interface InfoAuthContract {

    interface InfoAuthPresenter extends LifecyclePresenter {
        void loadInfoAuth();

        void saveInfoAuth(ReqSaveInfoAuth reqInfoAuth);

        /**
         * The answer comes through the view as either openZmAuth with a URL or showZmAuthorized.
         */
        void checkZmAuth();
    }

    /**
     * The save path reports through onApproveSaved and onCreditChanged, which come from
     * ApproveBaseView rather than being declared here.
     */
    interface InfoAuthView extends ApproveMsgContract.ApproveBaseView<InfoAuthPresenter> {
        void showInfoAuth(RespInfoAuth infoAuth);

        void openZmAuth(String authUrl);

        void showZmAuthorized();
    }
}
