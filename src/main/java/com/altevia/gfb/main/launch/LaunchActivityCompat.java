/*
 * Drives the launch screen from the notification-permission check to the next screen. Until
 * permission is granted, each resume checks it again. Then proceedAfterPermission records the
 * start time, saves any crash handed over in the intent and picks a path: the guide on first
 * launch, a privacy-agreement check for a logged-in user, or the open-screen popup lookup. The
 * popup path shows a cached or freshly downloaded ad image or falls back to the main screen,
 * capped by an eight-second timer. Both exits wait until one second has passed since startTime,
 * and onDestroy cancels pending requests and the timer.
 */
package com.altevia.gfb.main.launch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.config.ApiConfig;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.route.StateMonitor;
import com.solvano.lib.utils.ToastUtils2;
import com.baidu.a.a.b.c;
import com.altevia.global.CrashHandler.CrashReport;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.req.ReqPrivacyAgree;
import com.altevia.gfb.data.remote.model.resp.RespPopResult;
import com.altevia.gfb.main.home.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LaunchActivityCompat extends AbsActivity {

    /**
     * Wall-clock milliseconds when the flow began; goToMain and openAdvertisement subtract it from
     * the current time to keep the launch screen up for one second.
     */
    private long startTime;
    /**
     * Becomes true once permission is granted and the flow has begun, after which onResume stops
     * checking permission and never restarts the flow.
     */
    private boolean flowStarted;
    /**
     * Set when the privacy dialog could not be shown because the activity state was already saved;
     * the next onResume clears it and tries again.
     */
    private boolean privacyPending;
    /**
     * Kept so onDestroy can cancel the request; the callback then sees a cancelled call and does
     * nothing.
     */
    private Call<GFBResponse<ReqPrivacyAgree>> privacyCall;
    /**
     * Kept so the timeout and onDestroy can cancel a popup lookup that is still running.
     */
    private Call<GFBResponse<RespPopResult>> popupCall;
    /**
     * The running ad-image download, cancelled by the timeout or onDestroy; its failure callback
     * skips navigation for a cancelled call.
     */
    private Call<ResponseBody> imageCall;
    /**
     * Eight seconds in total, with a one-second tick that does nothing. It is started just before
     * each popup lookup, and when it finishes it cancels the popup and image requests and leaves
     * for the main screen, so a slow server cannot keep the user here.
     */
    private CountDownTimer timeoutTimer = new CountDownTimer(8000, 1000) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            if (popupCall != null) {
                popupCall.cancel();
            }
            if (imageCall != null) {
                imageCall.cancel();
            }
            goToMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from system settings, until a run with
        // notifications on has started the flow once.
        if (!flowStarted) {
            checkNotificationPermission();
        } else if (privacyPending) {
            // Cleared before the retry so a later resume does not show the dialog twice;
            // showPrivacyPolicy sets it again if the state is still saved.
            privacyPending = false;
            showPrivacyPolicy();
        }
    }

    private void checkNotificationPermission() {
        // Reads whether the user allows notifications for this app; the flow only goes on when
        // this is true.
        boolean isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (isOpened) {
            // Builds a diagnostic line with device model, SDK level, OS release and package name,
            // logged under an empty tag.
            String mg = "通知权限已经被打开" + "\n" + "手机型号:" + android.os.Build.MODEL + "\nSDK版本:" +
                    android.os.Build.VERSION.SDK + "\n系统版本:" + android.os.Build.VERSION.RELEASE + "\n软件包名:" + getPackageName();
            Log.d("", mg);
            proceedAfterPermission();
        } else {
            Log.d("", "还没有开启通知权限，点击去开启");
            // Blocking dialog: the negative button closes the launch screen, and the positive one
            // opens the system notification settings. When the user comes back, onResume runs this
            // check again.
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("请在“通知”中打开通知权限")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            finish();
                        }
                    }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent();
                            // Chooses the settings screen by API level. 26 and up uses the
                            // official package extra, and 21 to 25 pass the app_package and
                            // app_uid extras. 19 opens the app details page. 15 to 18, plus 20
                            // (which fails the KitKat equality test), open app details in a new
                            // task.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra("app_package", getPackageName());
                                intent.putExtra("app_uid", getApplicationInfo().uid);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                            }
                            startActivity(intent);
                        }
                    }).create();
            alertDialog.show();
            // getButton only returns the buttons once show has built the dialog, so the colours
            // are set after show.
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            // Neither an outside tap nor the back key can close it, so the user must pick one of
            // the two buttons.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
        }
    }

    private void proceedAfterPermission() {
        // Set first so later resumes skip the permission check and only handle a pending privacy
        // dialog.
        flowStarted = true;
        startTime = System.currentTimeMillis();
        handleRestartCrash();
        // First launch: wait a fixed second, then open the guide and finish; this path starts
        // neither the timer nor any request.
        if (GuideHelper.isFirstLaunch()) {
            MainThreadPoster.getInstance().postDelayed(() -> {
                IntroduceActivity.start(this);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }, 1000);
        } else {
            // A logged-in user must have agreed to the privacy policy before the popup lookup; a
            // guest goes to the popup lookup at once, with the timeout running.
            if (UserInfoManager.getInstance().isLoggedIn()) {
                checkPrivacyAgreement();
            } else {
                timeoutTimer.start();
                loadPopup();
            }
        }
    }

    private void checkPrivacyAgreement() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", UserInfoManager.getInstance().getPhone());
        // Asks the server, by the stored phone number, whether this user has already agreed.
        Call<GFBResponse<ReqPrivacyAgree>> call = ApiProvider2.getMainApi().queryPrivacyAgreement(params);
        privacyCall = call;
        call.enqueue(new Callback<GFBResponse<ReqPrivacyAgree>>() {
            @Override
            public void onResponse(Call<GFBResponse<ReqPrivacyAgree>> call,
                                   Response<GFBResponse<ReqPrivacyAgree>> response) {
                GFBResponse<ReqPrivacyAgree> gfbResponse = response.body();
                if (gfbResponse != null && gfbResponse.getData() != null) {
                    // Only the exact string "1" counts as agreed and moves on to the timed popup
                    // lookup; any other value, including null, opens the privacy dialog.
                    if (TextUtils.equals(gfbResponse.getData().getHavePrivacyAgree(), "1")) {
                        timeoutTimer.start();
                        loadPopup();
                    } else {
                        showPrivacyPolicy();
                    }
                } else {
                    // No body or no data: user data is cleared before leaving for the main screen.
                    UserInfoManager.getInstance().clearUserData();
                    goToMain();
                }
            }

            @Override
            public void onFailure(Call<GFBResponse<ReqPrivacyAgree>> call, Throwable t) {
                // The call is only cancelled in onDestroy, so nothing is done for a cancelled
                // call.
                if (call.isCanceled()) {
                    return;
                }
                UserInfoManager.getInstance().clearUserData();
                goToMain();
            }
        });
    }

    private void showPrivacyPolicy() {
        // Once the state is saved the dialog cannot be shown; onResume shows it.
        if (getSupportFragmentManager().isStateSaved()) {
            privacyPending = true;
            return;
        }
        // Resolves the route to a PrivacyPolicyDialog, which implements StateMonitor and is a
        // DialogFragment, so both branches below apply to it.
        Object object = ARouter.getInstance().build("/main/privacypolicy").navigation();
        if (object instanceof StateMonitor) {
            ((StateMonitor) object).setListener(new StateMonitor.StateCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {
                    // The dialog reports onStop once the agreement request gets any HTTP response,
                    // so the flow goes to the main screen and skips the popup.
                    goToMain();
                }

                @Override
                public void onError() {
                    // Saving the agreement failed without a response: user data is cleared before
                    // leaving.
                    UserInfoManager.getInstance().clearUserData();
                    goToMain();
                }
            });
        }
        if (object instanceof DialogFragment) {
            Bundle bundle = new Bundle();
            // The arguments the dialog reads in onViewCreated; showType 0 selects its
            // privacy-policy mode.
            bundle.putString("webUrl", ApiConfig.getWebBaseUrl() + "#/privacyPolicy");
            bundle.putString("titleName", "");
            bundle.putInt("showType", 0);
            ((DialogFragment) object).setArguments(bundle);
            ((DialogFragment) object).show(getSupportFragmentManager(),object.getClass().getSimpleName());
        }
    }

    @Override
    protected int layout() {
        return 0;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void dataBind() {
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the callbacks that check isCanceled silent, and stops the timer
        // from firing goToMain after the activity is gone.
        super.onDestroy();
        if (privacyCall != null) {
            privacyCall.cancel();
        }
        if (popupCall != null) {
            popupCall.cancel();
        }
        if (imageCall != null) {
            imageCall.cancel();
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    /**
     * Looks up the OPEN_SCREEN popup. Every outcome other than a usable picture and link goes to
     * the main screen, including error, message and login-required replies.
     */
    private void loadPopup() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "OPEN_SCREEN");
        popupCall = ApiProvider2.getMainApi().queryPopup(params);
        popupCall.enqueue(new ResultCallback<RespPopResult>(this, false) {
            @Override
            protected void onSuccess(GFBResponse<RespPopResult> response) {
                RespPopResult result = response.getData();
                if (result != null && result.getPopupConf() != null) {
                    String pictureUrl = result.getPopupConf().getPictureUrl();
                    String contentLink = result.getPopupConf().getContentLink();
                    // An empty popup name falls back to the home tab title string.
                    String title = TextUtils.isEmpty(result.getPopupConf().getPopupName()) ?
                            getString(R.string.tab_home_title) : result.getPopupConf().getPopupName();
                    String productId = result.getPopupConf().getProductId();
                    // Both the picture URL and the content link must be non-empty, otherwise there
                    // is no ad to show.
                    if (!TextUtils.isEmpty(pictureUrl) && !TextUtils.isEmpty(contentLink)) {
                        cacheAndShowAd(pictureUrl, contentLink, title, productId);
                    } else {
                        goToMain();
                    }
                } else {
                    goToMain();
                }
            }

            @Override
            protected void showMessage(String msg) {
                goToMain();
            }

            @Override
            protected void onError(GFBResponse<RespPopResult> response) {
                goToMain();
            }

            @Override
            protected void onLoginRequired(GFBResponse<RespPopResult> response) {
                goToMain();
            }
        });
    }

    private void cacheAndShowAd(String pictureUrl, String contentLink, String title, String productId) {
        try {
            // The cache file name is computed from the UTF-8 bytes of the picture URL; files live
            // in an IMG folder under the app cache directory.
            String picName = c.a(pictureUrl.getBytes("UTF-8"), true);
            File imgDir = new File(getCacheDir(), "IMG");
            if (!imgDir.exists()) {
                imgDir.mkdirs();
            }
            File imgFile = new File(imgDir, picName);
            if (imgFile.exists()) {
                openAdvertisement("file://" + imgFile.getAbsolutePath(), contentLink, title, productId);
            } else {
                downloadImage(pictureUrl, contentLink, imgFile, title, productId);
            }
        } catch (Exception e) {
            // An exception here is only printed; the timeout timer, already running, then takes
            // the user to the main screen.
            e.printStackTrace();
        }
    }

    private void downloadImage(String downUrl, String contentLink, File outFile, String title, String productId) {
        // The whole image is fetched as a raw body from the given URL.
        imageCall = ApiProvider2.getMainApi().fetchUrl(downUrl);
        imageCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only status 200 with a non-empty body is written to disk; other statuses and
                // empty bodies go to the main screen.
                if (response.code() == 200) {
                    BufferedSink bufferedSink = null;
                    try {
                        // bytes() reads the whole image into memory before anything is written.
                        byte[] bytes = response.body().bytes();
                        if (bytes.length > 0) {
                            // createNewFile makes the empty file, then Okio writes and flushes the
                            // bytes before the ad opens with the local path.
                            outFile.createNewFile();
                            bufferedSink = Okio.buffer(Okio.sink(outFile));
                            bufferedSink.write(bytes);
                            bufferedSink.flush();
                            openAdvertisement("file://" + outFile.getAbsolutePath(), contentLink, title, productId);
                        } else {
                            goToMain();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The partial file is deleted because cacheAndShowAd trusts any existing
                        // file, so a truncated image would otherwise be reused on the next launch.
                        outFile.delete();
                        goToMain();
                    } finally {
                        // The sink is closed whether the write succeeded or failed.
                        try {
                            if (bufferedSink != null) {
                                bufferedSink.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    goToMain();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Cancelled by the timer (which leaves itself) or by onDestroy: not a second leave.
                if (!call.isCanceled()) {
                    goToMain();
                }
            }
        });
    }

    private void goToMain() {
        // 保证启动页至少展示一秒
        long elapse = System.currentTimeMillis() - startTime;
        // Example: 300 ms after startTime the delay is 700 ms; at 1500 ms it is 0 and the switch
        // happens at once.
        long delay = 1000 - elapse > 0 ? 1000 - elapse : 0;
        MainThreadPoster.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Opens the main screen and finishes this one with a fade.
                startActivity(new Intent(getActivityContext(), MainActivity.class));
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, delay);
    }

    /**
     * Opens the ad screen with the local image address, link, title and product id as extras,
     * under the same one-second minimum as goToMain.
     */
    private void openAdvertisement(final String pictureUrl, final String linkUrl, final String title, final String productId) {

        long elapse = System.currentTimeMillis() - startTime;
        long delay = 1000 - elapse > 0 ? 1000 - elapse : 0;
        MainThreadPoster.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getActivityContext(), com.altevia.gfb.main.launch.AdvertisementActivity.class);
                intent.putExtra("picture_url", pictureUrl);
                intent.putExtra("link_url", linkUrl);
                intent.putExtra("link_title", title);
                intent.putExtra("product_id", productId);
                startActivity(intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, delay);
    }

    private void handleRestartCrash() {
        Intent intent = getIntent();
        // A restart after a crash is marked by the isRestartApp extra, with the exception carried
        // as a serializable extra.
        boolean isRestartApp = intent.getBooleanExtra("isRestartApp", false);
        if (isRestartApp) {
            ToastUtils2.showLongToast("~~~刚刚神游外太空了~~~");
            final Throwable throwable = (Throwable) intent.getSerializableExtra("exception");
            // The report is collected and saved on a new thread so the main thread is not held up
            // during launch.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CrashReport crashReport = new CrashReport();
                    crashReport.collectDeviceInfo();
                    crashReport.saveCrashReport(throwable);
                }
            }).start();
        }
    }
}
