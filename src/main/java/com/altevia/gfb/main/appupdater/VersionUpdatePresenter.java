/*
 * Fetches the latest version record, stores some contact fields from it, posts it as a sticky
 * EventBus event and notifies the view when the installed version code is lower. With
 * auto-download enabled, it either shows the update dialog, downloads silently on Wi-Fi, or offers
 * a cached apk whose MD5 matches. downloadState records how far the flow has got; it is written
 * here and by the broadcast receiver, and the view reads it to pick the dialog's action. The
 * receiver is registered in handleVersion and unregistered in destroy.
 */
package com.altevia.gfb.main.appupdater;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.route.ContractService;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.Md5Utils;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.api.MainApi;
import com.altevia.gfb.data.remote.model.resp.RespAppVersion;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import retrofit2.Call;

public class VersionUpdatePresenter extends BasePresenter<UpdateContract.UpdateView> implements UpdateContract.UpdatePresenter {
    /**
     * Set by the success callback of loadVersion and handed to the view as is.
     */
    private ContractService.ContractInfo versionInfo;
    private boolean autoDownload;

    public VersionUpdatePresenter(UpdateContract.UpdateView view, boolean autoDownload) {
        super(view);
        this.autoDownload = autoDownload;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removes the receiver that handleVersion registered, using the view's context.
        DownloadService.unregisterReceiver(baseView.getActivityContext(), downloadReceiver);
    }

    @Nullable
    @Override
    public ContractService.ContractInfo getVersionInfo() {
        return versionInfo;
    }

    @Override
    public void loadVersion() {
        // handle update data
        Call<GFBResponse<RespAppVersion>> call = appVersionApi.checkAppVersion();
        call.enqueue(new ResultCallback<RespAppVersion>(baseView, false) {
            @Override
            protected void onSuccess(GFBResponse<RespAppVersion> response) {
                // The record's message, source and date fields are stored as hotline, work time
                // and audit phone in UserInfoManager.
                versionInfo = response.getData().map();

                UserInfoManager.getInstance().setCustomerServiceHotLine(versionInfo.message);
                UserInfoManager.getInstance().setWorkTime(versionInfo.source);
                UserInfoManager.getInstance().setAuditPhone(versionInfo.date);
                // 發布更新情況
                EventBus.getDefault().postSticky(VersionUpdatePresenter.this.versionInfo);
                // 應用需要升級
                int currentCode = CommonUtils.getVersionCode(baseView.getActivityContext());
                // An update is offered only when the installed code is strictly lower, for example
                // 41 against 42; with equal codes nothing happens and downloadState keeps its
                // value.
                if (currentCode < versionInfo.count) {
                    baseView.onUpdateRequired(versionInfo);
                    if (autoDownload) {
                        handleVersion(versionInfo);
                    } else {
                        // Without auto-download the state becomes IDLE, so the view's dialog
                        // button will start a plain download.
                        downloadState = IDLE;
                    }
                }
            }
        });
        putCall(call);
    }

    /**
     * The view reads these states to choose the update dialog's action; -1 means none has been set
     * yet.
     */
    static final int IDLE = 0;
    static final int DOWNLOADING = 1;
    static final int COMPLETE = 2;
    // Dowload complete, waiting for install

    private int downloadState = -1;

    void handleVersion(ContractService.ContractInfo info) {
        // Registered before any download starts so progress and completion broadcasts reach
        // downloadReceiver.
        DownloadService.registerReceiver(this.baseView.getActivityContext(), downloadReceiver);
        // A checked version opens the dialog in the DOWNLOADING state, so confirming it starts a
        // forced download with progress.
        if (info.checked) {
            downloadState = DOWNLOADING;
            baseView.showUpdateDialog(info);
        } else if (CommonUtils.isWifiConnected(baseView.getActivityContext())) {
            File file = DownloadService.getDownloadFile(baseView.getActivityContext(), "apass.apk");
            String md5 = Md5Utils.md5(file);
            // On Wi-Fi, a missing or mismatched apk downloads silently without changing the state,
            // so on completion the receiver sets COMPLETE and shows the dialog; a cached apk whose
            // MD5 matches goes straight to COMPLETE.
            if (file == null || !file.exists() || !TextUtils.equals(versionInfo.code, md5)) {
                // download automatically
                baseView.startDownload(info.url, "apass.apk", 2);
            } else if (file.exists() && TextUtils.equals(versionInfo.code, md5)) {
                downloadState = COMPLETE;
                baseView.showUpdateDialog(info);
            }
        } else if (CommonUtils.isNetworkConnected(baseView.getActivityContext())) {
            // On mobile data the user is asked first; with no network at all nothing is shown.
            downloadState = IDLE;
            baseView.showUpdateDialog(info);
        }
    }

    @Override
    public int getDownloadState() {
        return downloadState;
    }

    @Override
    public void download(final boolean forceDownload) {
        File file = DownloadService.getDownloadFile(baseView.getActivityContext(), "apass.apk");
        // The cached apk is checked by MD5 on each call, and only a match skips downloading; with
        // a match, a forced call installs at once and an unforced one shows the prompt.
        if (file == null || !file.exists() || !TextUtils.equals(versionInfo.code, Md5Utils.md5(file))) {
            baseView.startDownload(versionInfo.url, "apass.apk", 0);
            if (forceDownload) {
                baseView.showProgressDialog();
            }
        } else if (file.exists() && TextUtils.equals(versionInfo.code, Md5Utils.md5(file))) {
            if (forceDownload) {
                baseView.installNow();
            } else {
                baseView.showInstallDialog();
            }
        }
    }

    // Receives download progress and completion broadcasts
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Progress is forwarded for each broadcast when the version is flagged checked;
            // intents without the extra report 0.
            if (versionInfo != null && versionInfo.checked) {
                int currentProgress = intent.getIntExtra("progress", 0);
                //正在下载
                baseView.updateProgress(currentProgress);
            }
            switch (action) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    //下载完成
                    baseView.toast("下载完成");

                    // A checked version installs at once. Otherwise IDLE means the user started
                    // the download and gets the install prompt, while any other state, such as a
                    // silent Wi-Fi download, becomes COMPLETE and shows the update dialog again.
                    if (versionInfo.checked) {
                        baseView.installNow();
                    } else {
                        if (downloadState == IDLE) {
                            baseView.showInstallDialog();
                        } else {
                            downloadState = COMPLETE;
                            baseView.showUpdateDialog(versionInfo);
                        }
                    }
                    break;
                case DownloadService.ACTION_STORAGE_ERROR:
                    baseView.toast("储存空间不足, 请清理后重试!");
                    break;
            }
        }
    };

    /**
     * Assigned in an instance initializer, which runs after the superclass constructor and before
     * the rest of the constructor body.
     */
    private final MainApi appVersionApi;
    {
        appVersionApi = ApiProvider2.getMainApi();
    }
}
