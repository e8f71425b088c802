/*
 * Pairs the credit-verification views with their presenters: every view can show loading, errors,
 * messages and a verify-code image, and every presenter can load verification info. Sub-interfaces
 * add status, report and URL display on the view side, and registration, phone verification and
 * bank card submission on the presenter side.
 */
package com.altevia.gfb.main.etakeout.ci;

import android.graphics.Bitmap;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.altevia.gfb.data.remote.model.req.ReqRegisterCI;

public interface CIVerifyContract {

    interface CIVerifyView extends BaseView<CIVerifyPresenter> {

        void showLoading();
        void hideLoading();
        void showError();
        void showVerifyCode(String ciToken, Bitmap verifyCodeBitmap);
        void showMessage(String msg);

    }

    /**
     * Adds nothing, for screens that need only the base view calls.
     */
    interface CIEmptyView extends CIVerifyView {

    }

    interface CIStatusView extends CIVerifyView {

        void showStatus(String statusInfo);

    }

    interface CIReportView extends CIVerifyView {

        void showReport(String report);

        void showReportUrl(String url);

    }

    interface CIVerifyPresenter extends LifecyclePresenter {

        /**
         * 获取征信验证信息
         */
        void loadCIInfo();

    }

    interface CIModePresenter extends CIVerifyPresenter {

    }

    interface CIRegisterPresenter extends CIVerifyPresenter {

        void registerCI(ReqRegisterCI reqRegisterCI);

        void verifyCI(String cellPhone, String ciToken);

    }

    interface CIBankPresenter extends CIVerifyPresenter {

        void submitBankCard(String username, String password, String verCode, String operate);

    }

}
