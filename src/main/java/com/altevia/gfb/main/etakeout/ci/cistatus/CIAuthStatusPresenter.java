/*
 * Makes every report submission from this screen carry the special token. submitReport makes sure
 * ciInfo exists, sets its token value and then hands off to the inherited submission.
 */
package com.altevia.gfb.main.etakeout.ci.cistatus;

import com.solvano.lib.UserInfoManager;
import com.altevia.gfb.data.remote.api.ApiService;
import com.altevia.gfb.data.remote.model.resp.RespCI;
import com.altevia.gfb.main.etakeout.ci.CIVerifyContract;
import com.altevia.gfb.main.etakeout.ci.report.CIReportPresenterImpl;

public class CIAuthStatusPresenter extends CIReportPresenterImpl {
    public CIAuthStatusPresenter(CIVerifyContract.CIVerifyView baseView, ApiService remoteApi, UserInfoManager appInfo) {
        super(baseView, remoteApi, appInfo);
    }

    @Override
    public void submitReport(String payload, String operate) {
        // ciInfo may still be null on this screen, so a blank RespCI is created to hold the token.
        if (ciInfo == null) {
            ciInfo = new RespCI();
        }
        ciInfo.setTokenValue("special");
        super.submitReport(payload, operate);
    }
}
