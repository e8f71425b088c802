/*
 * A fragment with no layout that acts as the update view. On creation it asks its presenter to
 * load version data, then shows the update dialog, a progress dialog or an install prompt as the
 * presenter reports progress. The update dialog's button picks its action at click time from the
 * presenter's download state: download, forced download with progress, or install. Installing
 * first compares the cached apk's MD5 with the server value; on a match it launches the package
 * installer, otherwise it falls back to the market page or a web URL. Three flags record which
 * dialog or install step is pending so onResume can restore it after the user returns.
 */
package com.altevia.gfb.main.appupdater;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvano.lib.AppManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.route.ContractService;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.utils.Md5Utils;
import com.solvano.lib.view.dialogs.UpdateDialog;
import com.altevia.gfb.R;
import com.altevia.global.App;

import java.io.File;

public class VersionUpdateChecker extends AbsFragment<UpdateContract.UpdatePresenter> implements ContractService, UpdateContract.UpdateView {
    /**
     * Receives the version record through onUpdateRequired when the installed version is older;
     * when it is null the notification is skipped.
     */
    private ContractInfoCallback updateListener;
    /**
     * Assigned by the install listener just before startInstall, so the installer gets the file
     * whose MD5 was just checked.
     */
    private File apkFile;
    /**
     * awaitingDownload means the update dialog is open and unanswered, pendingInstall means the
     * installer was launched, and completeDialogPending means the install prompt was shown;
     * onResume reads all three.
     */
    private boolean awaitingDownload, pendingInstall, completeDialogPending;
    private TextView progressText;
    private UpdateDialog updateDialog;
    private Dialog progressDialog;

    @Override
    protected UpdateContract.UpdatePresenter createPresenter() {
        return createUpdatePresenter();
    }

    /**
     * Nothing is stored here; the fragment uses its host activity's context instead.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Stores the auto-download flag as an argument and adds the fragment without a container under
     * the tag Updater; commit is asynchronous, so onCreate and the version load run later.
     */
    public static VersionUpdateChecker newInstance(FragmentManager fm, boolean autoDownload) {
        VersionUpdateChecker fragment = new VersionUpdateChecker();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAutoDownload", autoDownload);
        fragment.setArguments(bundle);
        fm.beginTransaction().add(fragment, "Updater").commit();
        return fragment;
    }

    public void setUpdateListener(ContractInfoCallback listener) {
        this.updateListener = listener;
    }

    protected UpdateContract.UpdatePresenter createUpdatePresenter() {
        // Uses the flag saved by newInstance to decide whether the presenter starts the download
        // flow as soon as the version data arrives.
        boolean isAutoDownload = getArguments().getBoolean("isAutoDownload");
        return new VersionUpdatePresenter(this, isAutoDownload);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the asynchronous version check; results come back through onUpdateRequired and
        // the dialog methods.
        presenter.loadVersion();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the install prompt again if it was shown before but the installer was never
        // launched.
        if (completeDialogPending && !pendingInstall) {
            showInstallDialog();
        }
        // The update dialog was left unanswered, so it is shown again with the current version
        // data.
        if (awaitingDownload) {
            showUpdateDialog(presenter.getVersionInfo());
        }
        // If the installer was launched for a version flagged checked and the installed code is
        // still lower (for example 41 against a target of 42), the install did not go through and
        // the app is exited.
        if (pendingInstall && presenter.getVersionInfo().checked && (App.getInstance()).getVersionCode() < presenter.getVersionInfo().count) {
            requestInstallPermission();
        }
    }

    @Override
    protected int layout() {
        // Zero means no layout; the fragment only hosts dialogs.
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {
    }

    @Override
    public void startDownload(String downloadUrl, String title, int type) {
        // Hands the URL, title and type straight to DownloadService without changing them.
        getActivityContext().startService(DownloadService.buildIntent(getActivityContext(), downloadUrl, title, type));
    }

    @Override
    public void showUpdateDialog(ContractInfo info) {
        if (info != null) {
            if (updateDialog == null) {
                // The dialog is built once and reused. Literal backslash-n sequences in the title
                // become real line breaks. The positive button resolves its action through
                // selectClickListener at click time, and dismissing the dialog clears
                // awaitingDownload.
                updateDialog = DialogUtils.showUpdateDialog(getActivityContext(), info.title.replace("\\n", "\n"), info.checked, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        selectClickListener().onClick(null);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        awaitingDownload = false;
                    }
                });
            }

            if (!updateDialog.isShowing()) {
                updateDialog.show();
            }
            // Set after showing so onResume can restore the dialog if the user leaves without
            // answering; the dismiss listener clears it again.
            awaitingDownload = true;
        }
    }

    @Override
    public void showProgressDialog() {
        // Created once and made non-cancelable so the user cannot back out during the download;
        // later calls show the same dialog again.
        if (progressDialog == null) {
            progressDialog = new Dialog(this.getActivityContext(), R.style.DialogNoTitle);
            progressDialog.setContentView(R.layout.dialog_version_update_progress);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        // The text view is looked up after show, once the content view is in place, and cached for
        // updateProgress.
        if (progressText == null) {
            progressText = (TextView) progressDialog.findViewById(R.id.tv_progress);
        }
        // The download has begun, so the update dialog no longer needs restoring.
        awaitingDownload = false;
    }

    /**
     * Exits the app through AppManager; used when the update cannot be completed in place.
     */
    public void requestInstallPermission() {
        AppManager.getInstance().exitApp(getActivityContext());
    }

    @Override
    public void showInstallDialog() {
        // Shows a two-button popup over the activity's decor view; only the confirm action is
        // supplied, and it runs the same install check as the dialog.
        AppUtils.showTwoButtonPopup(getActivityContext(), getActivityContext().getWindow().getDecorView(), "新的版本已经下载完毕，现在安装？", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                installClickListener.onClick(null);
            }
        }, null);
        // Recorded so onResume shows the prompt again unless the installer has already been
        // launched.
        completeDialogPending = true;
    }


    @Override
    public void updateProgress(int progress) {
        // Progress broadcasts are ignored until showProgressDialog has cached the text view; a
        // value of 37 is shown with a percent sign after it.
        if (progressText != null) {
            progressText.setText(String.format("正在升级...%s", progress + "%"));
        }
    }

    @Override
    public void installNow() {
        // Skips the prompt and runs the install check directly.
        installClickListener.onClick(null);
    }


    @Override
    public void onUpdateRequired(ContractInfo info) {
        if (updateListener != null) {
            updateListener.onLoaded(info);
        }
    }

    private View.OnClickListener selectClickListener() {
        View.OnClickListener listener = null;
        // IDLE maps to a plain download, DOWNLOADING to a forced download with a progress dialog,
        // and COMPLETE to install; any other state, such as the presenter's initial -1, yields
        // null.
        switch (presenter.getDownloadState()) {
            case VersionUpdatePresenter.IDLE:
                listener = downloadClickListener;
                break;
            case VersionUpdatePresenter.DOWNLOADING:
                listener = autoDownloadClickListener;
                break;
            case VersionUpdatePresenter.COMPLETE:
                listener = installClickListener;
                break;
            default:
                break;
        }
        return listener;
    }

    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toast("版本更新中...");
            // A download that is not forced opens no progress dialog; the result comes back as an
            // install prompt or a completion broadcast.
            presenter.download(false);
            awaitingDownload = false;
        }
    };

    private View.OnClickListener autoDownloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A forced download opens the progress dialog, or installs at once if a matching apk
            // is already cached.
            presenter.download(true);
        }
    };

    private View.OnClickListener installClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContractInfo info = presenter.getVersionInfo();
            // The cached apk is installed only when its MD5 equals the version's code field;
            // otherwise the file is deleted and the user is sent to the market page.
            File file = DownloadService.getDownloadFile(getActivityContext(), "apass.apk");
            if (file != null && file.exists()) {
                apkFile = file;
                String md5 = Md5Utils.md5(file);
                CommonUtils.logCaller(VersionUpdateChecker.class, String.format("file md5 %s", md5));
                if (TextUtils.equals(info.code, md5)) {
                    startInstall();
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    file.delete();
                    // 引导安装更新
                    openAppStore(info.url);
                    // Only in the DOWNLOADING state does a failed check also exit the app after
                    // opening the market page.
                    switch (presenter.getDownloadState()) {
                        case VersionUpdatePresenter.DOWNLOADING:
                            requestInstallPermission();
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // With no downloaded file, the market page is opened, any progress dialog is
                // closed and the app exits.
                openAppStore(info.url);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                requestInstallPermission();
            }
        }
    };

    private void startInstall() {
        installApk(apkFile);
        // Marks the installer as launched so onResume can check whether the installed version
        // caught up, and stops the update dialog from being restored.
        pendingInstall = true;
        awaitingDownload = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request code 10020 retries the install with the file saved earlier.
        if (requestCode == 10020) {
            startInstall();
        }
    }

    /**
     * 安装应用
     */
    private void installApk(File file) {
        // From Android N on, a file URI cannot be passed to another app, so the apk goes through a
        // FileProvider content URI with read permission granted; older versions pass the file URI
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(getActivityContext(), "com.altevia.ajqh.file", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            intent.setData(Uri.fromFile(file));
            startActivity(intent);
        }
    }

    public void openAppStore(String url) {
        try {
            // Tries the market details page for this package; if startActivity throws, the
            // fallback web URL is opened instead.
            String appPackageName = "market://details?id=" + App.getInstance().getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appPackageName));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openUrl(url);
        }
    }


    private void openUrl(String url) {
        // With no fallback URL there is nothing to open, so the app exits.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else {
            //没有获取到市场的下载链接 ，引导安装更新
            requestInstallPermission();
        }
    }
}
