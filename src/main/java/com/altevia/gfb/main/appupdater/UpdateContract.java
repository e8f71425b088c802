/*
 * Defines the two sides of the app-update flow. The presenter loads version data, tracks the
 * download state and starts downloads. The view shows the update, progress and install prompts and
 * hands URLs to the download service.
 */
package com.altevia.gfb.main.appupdater;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.route.ContractService;

public interface UpdateContract {
    interface UpdatePresenter extends LifecyclePresenter {
        void loadVersion();
        ContractService.ContractInfo getVersionInfo();
        void download(final boolean forceDownload);
        int getDownloadState();
    }

    interface UpdateView extends BaseView<UpdatePresenter> {
        void startDownload(String downloadUrl, String title, int type);
        void showUpdateDialog(ContractService.ContractInfo info);
        void showProgressDialog();
        void onUpdateRequired(ContractService.ContractInfo versionInfo);
        void showInstallDialog();
        void updateProgress(int progress);
        void installNow();
    }
}
