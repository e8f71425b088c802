/*
 * Pairs what the confirm fragment asks for (save or update a ReqSignature) with the callbacks that
 * report back: onSignatureSaved after a save and onSignatureDone after an update.
 */
package com.altevia.gfb.main.signature;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.altevia.gfb.data.remote.model.req.ReqSignature;
import com.altevia.gfb.data.remote.model.resp.RespSignInfo;

/**
 * Desc: 保存/更新签名合约
 */

public class SignatureContract {

    interface SignatureSubmitter extends LifecyclePresenter {
        void saveSignature(ReqSignature signature);

        void updateSignature(ReqSignature signature);
    }

    interface ConfirmView extends BaseView<SignatureSubmitter> {
        void onSignatureSaved(RespSignInfo info);

        void onSignatureDone();
    }
}
