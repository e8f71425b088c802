/*
 * Runs a camera QR scanner: the camera opens only once the fragment is resumed and the preview
 * surface exists, decoding runs in CaptureHandler, and decoded results come back through
 * onScanResult. A result goes to a fragment built from the scanHandlerRoute argument when that
 * route yields one; otherwise URLs open in a viewing activity and other text restarts the preview
 * after 1.5 seconds. Each onResume makes a new CameraManager and onPause quits the handler and
 * stops the preview, so the camera objects live only between the two.
 */
package com.altevia.gfb.main.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.BaseFragment;
import com.solvano.lib.entity.ScanReset;
import com.solvano.lib.utils.Validator;
import com.solvano.lib.view.TitleBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;
import com.altevia.gfb.main.common.scan.ScanView;
import com.altevia.zxing.camera.CameraManager;
import com.altevia.zxing.capture.CaptureHandler;
import com.altevia.zxing.util.AmbientLightManager;
import com.altevia.zxing.util.BeepManager;
import com.altevia.zxing.util.FinishListener;
import com.altevia.zxing.util.InactivityTimer;
import com.altevia.zxing.util.ScanState;
import com.altevia.zxing.view.ViewfinderView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 扫描二维码界面
 */
public class ScanningFragment extends AbsFragment implements SurfaceHolder.Callback, ScanView {
    private static final String TAG = ScanningFragment.class.getSimpleName();
    @BindView(R.id.capture_viewfinder_view)
    ViewfinderView viewfinderView;
    @BindView(R.id.capture_preview_view)
    SurfaceView surfaceView;

    /**
     * Replaced on every onResume, so a reference handed out by getCameraManager goes stale after a
     * pause.
     */
    private CameraManager cameraManager;
    /**
     * Null whenever the camera is not running: cleared in onResume and onPause and created in
     * initCamera2 after the camera opens.
     */
    private CaptureHandler captureHandler;
    /**
     * Holds a result that arrived while no CaptureHandler existed, until sendDecodeResult can
     * deliver it.
     */
    private Result savedResult;
    /**
     * Set by onScanResult and cleared by resetViewfinder; handleResultText restarts the preview
     * only while it is set.
     */
    private Result lastResult;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume opens the camera at once only
     * when it is true.
     */
    private boolean hasSurface;
    private boolean needHelp;
    private int scanModeFirst = 1;
    private int scanModeSecond = 2;
    private int scanModeThird = 3;
    private int currentMode = scanModeFirst;
    private TitleBuilder titleBuilder;
    private String scanHandlerRoute;//扫描结果处理方法（整个路由）

    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;
    private Handler handler = new ScanHandler(getActivity());//扫描图片解析handler
    /**
     * Set to NONE on resume; non-URL results restart the preview only in that state.
     */
    private ScanState scanState;

    @Nullable
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * Arguments must come from here: initTitleBar and initData read these keys from getArguments()
     * with no null check, and scanText is stored under desc.
     */
    public static ScanningFragment newInstance(String title, boolean needHelp, String scanText, String scanHandlerRoute) {
        ScanningFragment scanningFragment = new ScanningFragment();
        Bundle bundle = new Bundle();
        bundle.putString("scanTitle", title);
        bundle.putBoolean("needHelp", needHelp);
        bundle.putString("desc", scanText);
        bundle.putString("scanHandlerRoute", scanHandlerRoute);
        scanningFragment.setArguments(bundle);
        return scanningFragment;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_scanning;
    }

    @Override
    protected void initTitleBar() {
        String title = getArguments().getString("scanTitle");
        // A null or empty title falls back to the default title.
        title = TextUtils.isEmpty(title) ? "扫描" : title;
        needHelp = getArguments().getBoolean("needHelp", false);
        scanHandlerRoute = getArguments().getString("scanHandlerRoute");
        titleBuilder = new TitleBuilder(rootView).withBackIcon().setMiddleTitleText(title).setLeftIconListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                getActivity().finish();
            }
        });
        // onDestroy unregisters the message receiver under the same flag, so the two must stay
        // paired.
        if (needHelp) {
            titleBuilder.withHeadMsg();
        }
    }

    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy; while registered, scanReset receives ScanReset
        // events.
        EventBus.getDefault().register(this);

        //保持Activity处于唤醒状态
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());
        beepManager = new BeepManager(getActivity());
        ambientLightManager = new AmbientLightManager(getActivity());
        //显示扫描类型描述
        viewfinderView.setDescribe(getArguments().getString("desc"));

    }

    @Override
    protected void dataBind() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The viewfinder is pointed at the new manager before any camera opens through it.
        cameraManager = new CameraManager(getActivity());
        viewfinderView.setCameraManager(cameraManager);

        // Cleared so initCamera2 builds a CaptureHandler for the new manager instead of reusing an
        // old one.
        captureHandler = null;
        //重置最后一个扫描结果
        lastResult = null;
        //设置预览界面
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived the pause the camera opens now; otherwise surfaceCreated opens
        // it when the surface appears.
        if (hasSurface) {
            initCamera2(surfaceHolder);
        } else {//等待surfacecallback 判断是否可以初始化相机
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceHolder.addCallback(this);
        }

        //加载声音配制
        beepManager.loadSettings();
        ambientLightManager.start(cameraManager);
        inactivityTimer.resume();

        // A fresh NONE state lets the next non-URL result restart the preview.
        scanState = ScanState.NONE;

        decodeFormats = null;
        characterSet = null;
    }

    @Override
    public void onPause() {
        // The handler is quit before the preview stops, and nulled so the next resume builds a new
        // one.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        inactivityTimer.pause();
        //停止传感器
        ambientLightManager.stop();
        //停止蜂鸣提示器
        beepManager.close();
        //停止相机预览界面
        cameraManager.stopPreview();
        // If no surface ever appeared, the callback added in onResume is removed so a late
        // surfaceCreated cannot open the camera while paused; with a surface it stays, so
        // surfaceDestroyed can still clear hasSurface.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        if (needHelp) {
            titleBuilder.unregisterMessageReceiver();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first creation after a loss opens the camera; a repeated callback is ignored.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Forces the next onResume to wait for a new surface before opening the camera.
        hasSurface = false;
    }

    /**
     * Opens the camera, builds the CaptureHandler if none exists, then flushes any saved result;
     * an already open camera is left as it is, and an IOException or RuntimeException while
     * opening ends in the error dialog.
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            //打开Camera硬件设备
            cameraManager.open(surfaceHolder);
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(this, decodeFormats,
                        decodeHints, characterSet, cameraManager);
            }
            // Passing nulls delivers only a result saved before the handler existed; with none
            // saved, nothing is sent.
            sendDecodeResult(null, null);
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showErrorDialog();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showErrorDialog();

        }
    }

    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_lable));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        // Both the OK button and cancelling hand off to a FinishListener for the host activity.
        builder.setPositiveButton(R.string.button_ok, new FinishListener(
                getActivity()));
        builder.setOnCancelListener(new FinishListener(getActivity()));
        AlertDialog dialog = builder.show();
        if (VdsAgent.isRightClass("android/app/AlertDialog$Builder", "show", "()Landroid/app/AlertDialog;",
                "android/app/AlertDialog$Builder")) {
            VdsAgent.showAlertDialogBuilder(builder, dialog);
        }

    }

    @Override
    public void onScanResult(Result result, Bitmap barcode, float scaleFactor) {
        // Resets the inactivity timer, records the result so handleResultText can restart the
        // preview, and beeps before handling.
        inactivityTimer.onActivity();
        lastResult = result;
        beepManager.playBeep();
        //得到扫描结果
        String url = ResultParser.parseResult(result).toString();
        //为每个不同popup分开处理扫描结果
        if (!TextUtils.isEmpty(scanHandlerRoute)) {
            // ARouter builds the handler fragment with the text under scanResult; it is added
            // without a container and is tagged and back-stacked by class name, and
            // commitAllowingStateLoss avoids a throw if state was already saved. A null from
            // navigation falls back to the default handling.
            BaseFragment fragment = (BaseFragment) com.alibaba.android.arouter.launcher.ARouter.getInstance().build(scanHandlerRoute).withString("scanResult", url).navigation();
            if (fragment != null) {
                getActivity().getSupportFragmentManager().beginTransaction().add(fragment, fragment.getClass().getName()).addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
            } else {
                handleResultText(url);
            }
        } else {
            handleResultText(url);
        }
    }

    private void handleResultText(String url) {
        //如果是连接，就跳转到浏览器
        if (Validator.isUrl(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            //如果当前状态为空闲状态，进入预览模式
            if (scanState == ScanState.NONE) {
                if (lastResult != null) {
                    this.restartPreviewAfterDelay(1500L);
                }
            }
        }
    }

    /**
     * 接收扫描重置事件
     */
    @Subscribe
    public void scanReset(ScanReset scanReset) {
        // Lets other screens resume scanning by posting a ScanReset event.
        restartPreviewAfterDelay(1500L);
    }

    /**
     * 重启预览界面
     */
    public void restartPreviewAfterDelay(long delayMS) {
        // Without a handler, as while paused, only the viewfinder is reset and no restart message
        // is queued.
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetViewfinder();
    }

    /**
     * 取景
     */
    private void resetViewfinder() {
        viewfinderView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

    /**
     * 发送扫描结果,给相应的handler做处理
     */
    private void sendDecodeResult(Bitmap barcode, Result obj) {
        // Without a handler the argument replaces any saved result, even when it is null. With
        // one, a non-null argument replaces the saved result, which is sent as decode_succeeded
        // and then cleared; for example a result stored before the camera opened is sent by the
        // sendDecodeResult(null, null) call in initCamera2.
        if (captureHandler == null) {
            savedResult = obj;
        } else {
            if (obj != null) {
                savedResult = obj;
            }
            if (savedResult != null) {
                Message message = Message.obtain(captureHandler,
                        R.id.decode_succeeded, savedResult);
                captureHandler.sendMessage(message);
            }
            savedResult = null;
        }
    }



    //<editor-fold desc="ScanView 实现">
    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void restartScan() {
        // Redraws the viewfinder only; the camera and the handler are not touched.
        viewfinderView.drawViewfinder();
    }

    @Override
    public CameraManager getCameraManager() {
        return this.cameraManager;
    }

    @Override
    public Handler getScanHandler() {
        return this.captureHandler;
    }
    //</editor-fold>


    /**
     * 处理扫描图片的结果
     */
    class ScanHandler extends Handler {

        /**
         * A weak reference, so a pending message does not keep the activity alive.
         */
        private WeakReference<Activity> activityRef;

        public ScanHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 300 shows the image-parse failure toast; every other message goes only
                // to the base Handler.
                case 300:
                    Toast toast = Toast.makeText(activityRef.get(), "解析图片失败", Toast.LENGTH_SHORT);
                    toast.show();
                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(toast);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
