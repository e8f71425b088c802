/*
 * Handles one scanned code and then removes itself. A URL containing "?channel=" with text after
 * it goes to the presenter as a scene code; any other URL is opened with ACTION_VIEW, and non-URL
 * text is shown as a toast. The scene request answers through showMessage, which launches the pay
 * service. When the fragment resumes after that launch, it loads stage info and either opens the
 * commission details route on Alipay success or destroys itself. The non-URL, opened-link and
 * missing-pay-app exits post ScanReset so scanning can start again.
 */
package com.altevia.gfb.main.commission;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.entity.ScanReset;
import com.solvano.lib.route.ResultLauncher;
import com.solvano.lib.utils.ActivityInjector;
import com.solvano.lib.utils.Validator;
import com.solvano.lib.view.LoadingDialog;
import com.altevia.gfb.data.remote.model.resp.RespStageInfo;

import org.greenrobot.eventbus.EventBus;

public class ScanHandlerFragment extends AbsFragment implements StagingContract.StagingView {


    /**
     * Package-private so the generated injector in the same package can assign it from the
     * "scanResult" argument.
     */
    String scanResult;

    ResultLauncher payService;

    /**
     * Created while the fragment is built. Posting destroyView through it defers removal to a
     * later message instead of running it inside onCreate.
     */
    private Handler handler = new Handler();
    /**
     * Set once the pay activity has been started and cleared in onResume, so stage info loads only
     * once per launch.
     */
    private boolean waitingForPayResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before the checks below, which read scanResult.
        ARouter.getInstance().inject(this);

        if (Validator.isUrl(scanResult)) {
            Uri scanUri = Uri.parse(scanResult);

            if (scanResult.contains("?channel=")) {
                // A scan ending in "?channel=ABC" splits into two parts, and "ABC" becomes the
                // scene. A scan ending in "?channel=" yields one part, because split drops
                // trailing empty strings, so it is opened as an ordinary link instead.
                if (scanResult.split("\\?channel=").length > 1) {
                    ((StagingContract.StagingPresenterContract) presenter).submitScene(scanResult.split("\\?channel=")[1]);
                } else {
                    handleUri(scanUri);
                }

            } else
                handleUri(scanUri);

        } else {
            ActivityInjector.showToast(scanResult, 0);
            // 重置扫码功能
            EventBus.getDefault().post(new ScanReset());

            // 销毁fragment
            handler.post(new Runnable() {
                @Override
                public void run() {
                    destroyView();
                }
            });
        }
    }

    private void handleUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity keeps startActivity from throwing when no app handles the link; the
        // reset and removal happen either way.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
        //重置扫码功能
        EventBus.getDefault().post(new ScanReset());
        //销毁fragment
        handler.post(new Runnable() {
            @Override
            public void run() {
                destroyView();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (waitingForPayResult) {
            waitingForPayResult = false;

            // Making the loading dialog non-cancelable keeps the user from dismissing it while the
            // payment result is fetched.
            LoadingDialog dialog = getLoadingDialog();
            if (dialog != null) {
                dialog.setCancelable(false);
            }

            ((StagingContract.StagingPresenterContract) presenter).loadStageInfo();
        }
    }

    @Override
    protected LifecyclePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int layout() {
        return 0;
    }

    @Override
    protected void initData() {
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void dataBind() {

    }

    @Override
    public void showStageInfo(RespStageInfo stageInfo) {
        if (stageInfo != null) {
            // Only a confirmed Alipay success opens the details screen; a null result or any other
            // outcome removes the fragment.
            if (stageInfo.isAlipaySuccess()) {
                ARouter.getInstance().build("/main/commissiondetails").navigation();
            } else
                destroyView();
        } else
            destroyView();
    }

    @Override
    public void showMessage(String msg) {
        // msg is the data the scene request returned, passed to the pay service as its launch
        // argument. A false result is treated as Alipay not being installed.
        payService.startForResult(msg, new ResultLauncher.ActivityResultCallback() {
            @Override
            public void onResult(boolean result, Intent data) {
                if (result) {
                    startActivity(data);
                    // Flagged after the activity starts, so the next onResume, when the user
                    // returns, loads the payment outcome.
                    waitingForPayResult = true;
                } else {
                    ActivityInjector.showToast("请先安装支付宝哦", 0);
                    // 重置扫码功能
                    EventBus.getDefault().post(new ScanReset());
                    destroyView();
                }
            }
        });
    }

    protected StagingContract.StagingPresenterContract buildPresenter() {
        return new StagingPresenter(this);
    }
}
