/*
 * Runs a full-screen camera that previews on a SurfaceView, captures one JPEG and lets the user
 * retake or accept it. On acceptance it writes the JPEG to app storage, returns its path through
 * setResult and finishes. onResume opens the camera on a background thread and hands it to the UI
 * thread, which keeps it and starts the preview only if the activity is still resumed and holds no
 * camera; onPause and surfaceDestroyed release it. captureState (0 while previewing, 1 after a
 * shot) gates the shutter button, the hardware camera key, the retake button and the accept
 * button. An OrientationEventListener keeps the device angle snapped to a multiple of 90 so it can
 * be returned with the picture, and the intent's type picks an optional overlay template.
 */
package com.altevia.gfb.main.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.utils.CommonUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 拍照
 */
@Route(path = "/main/camera")
public class CameraActivity extends AbsActivity implements SurfaceHolder.Callback, View.OnClickListener {
    SurfaceView surfaceView;
    TextView enterText;
    ImageView takePictureButton;
    TextView cancelText;
    ImageView styleImage;
    ImageView switchCameraButton;
    /**
     * Holds the most recent camera-opening thread; each onResume that finds no camera starts a new
     * one.
     */
    Thread previewThread;

    // 记录是拍照状态还是显示相机
    private int captureState = 0;
    /**
     * Set in onPause and cleared in onResume; the opener checks it on the UI thread to discard a
     * camera that arrives after the activity paused.
     */
    private boolean paused;
    /**
     * The open Camera, or null when none is held; it is assigned in the opener's UI-thread
     * runnable, in switchCamera and in releaseCamera.
     */
    private Camera camera;
    private Camera.Parameters cameraParameters = null;
    private SurfaceHolder surfaceHolder;
    /**
     * Holds the last captured JPEG under "bytes" and the snapped device angle under "orientation";
     * PhotoCallback fills it and the accept branch of onClick reads it.
     */
    private Bundle pictureBundle = null;
    private Intent intent;
    /**
     * 默认是后置
     */
    private boolean isBackCamera = true;
    /**
     * Device angle snapped by the orientation listener to 0, 90, 180 or 270.
     */
    private int orientation;
    /**
     * Set by applyIntentType; it picks the overlay template, is returned as the "Type" extra, and
     * a value of 0 makes saveImage reset the EXIF orientation.
     */
    private int imageType = 0;
    private OrientationEventListener orientationListener;

    @Override
    protected int layout() {
        return R.layout.camera_activity;
    }

    @Override
    protected void initData() {
        intent = getIntent();
        surfaceView = (SurfaceView) findViewById(R.id.camera_surfaceView);
        enterText = (TextView) findViewById(R.id.camera_txt_enter);
        takePictureButton = (ImageView) findViewById(R.id.camera_img_takepicture);
        cancelText = (TextView) findViewById(R.id.camera_txt_cancel);
        styleImage = (ImageView) findViewById(R.id.camera_img_style);
        switchCameraButton = (ImageView) findViewById(R.id.camera_img_cameraTrans);

        // The holder is kept in a field because the opener and switchCamera start previews on it;
        // surfaceDestroyed sets it to null, and the opener then keeps the camera without
        // previewing.
        surfaceHolder = surfaceView.getHolder();
        // 取消原始缓冲区
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);// 保持屏幕不灭
        surfaceHolder.addCallback(this);

        // Must run after styleImage is found, because it sets that view's image or hides it.
        applyIntentType(intent);

        // Accept and retake stay hidden until a picture has been taken.
        enterText.setVisibility(View.INVISIBLE);
        cancelText.setVisibility(View.INVISIBLE);
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Adding 45 before the integer division rounds to the nearest quarter turn, and %
                // 360 folds 360 back to 0: 44 gives 89/90*90 = 0, 46 gives 91/90*90 = 90, 350
                // gives 395/90*90 = 360, which becomes 0; the flat-device value -1 gives 0.
                CameraActivity.this.orientation = (orientation + 45) / 90 * 90 % 360;
            }
        };
    }

    @Override
    protected void dataBind() {
        enterText.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
    }

    /**
     * Opens the camera off the UI thread because Camera.open can block, then posts the result to
     * the UI thread to be kept or released.
     */
    private Runnable openCameraTask = new Thread() {
        @Override
        public void run() {
            try {
                final Camera opened = openCamera();
                CameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Discards a late result: if onPause ran during the open, or another open
                        // already stored a camera, the new camera is released so that at most one
                        // camera is held.
                        if (paused || camera != null) {
                            if (opened != null) {
                                opened.release();
                            }
                            return;
                        }
                        camera = opened;
                        // With no surface yet the preview waits; surfaceChanged starts it once the
                        // holder exists and a camera is held.
                        if (surfaceHolder != null) {
                            startPreview(camera, surfaceHolder);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // A new opener starts only when the device reports a camera and none is held, as after
        // onPause released it.
        if (hasCamera(this) && null == camera) {
            previewThread = new Thread(openCameraTask);
            previewThread.start();
        }
        orientationListener.enable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Releasing here frees the device while the activity is paused; the next onResume opens it
        // again.
        releaseCamera();
        orientationListener.disable();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.camera_img_cameraTrans:
                // 切换前置摄像头/后置摄像头
                switchCamera(surfaceHolder);
                break;
            case R.id.camera_img_takepicture:// 拍照
                // A shot is taken only in state 0 with a camera held; setting state 1 at once
                // blocks a second press before PhotoCallback runs.
                if (captureState == 0 && camera != null) {
                    camera.takePicture(null, null, new PhotoCallback());
                    captureState = 1;
                }
                break;
            // In state 1 this restores the live preview, overlay and shutter; in state 0 the same
            // button closes the screen.
            case R.id.camera_txt_cancel:// 重新拍摄
                styleImage.setVisibility(View.VISIBLE);
                applyIntentType(intent);
                takePictureButton.setVisibility(View.VISIBLE);
                if (captureState == 1) {
                    if (camera != null) {
                        captureState = 0;
                        camera.startPreview();
                        camera.cancelAutoFocus();
                        // Parameters are applied again after restarting the preview so the back
                        // camera resumes continuous-picture focus.
                        cameraParameters = camera.getParameters();
                        cameraParameters.setRotation(90);
                        if (isBackCamera) {
                            cameraParameters
                                    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        }
                        camera.setParameters(cameraParameters);
                        enterText.setVisibility(View.INVISIBLE);
                        cancelText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    finish();
                }
                break;
            case R.id.camera_txt_enter:// 使用照片
                // Accepting saves the captured bytes only when external storage reports mounted;
                // saveImage returns the result and finishes, while an IOException shows a toast
                // and the preview restarts.
                if (captureState == 1) {
                    if (pictureBundle != null) {
                        try {
                            if (isSdCardMounted())
                                saveImage(pictureBundle.getByteArray("bytes"),
                                        pictureBundle.getInt("orientation"));
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                        }
                        camera.startPreview();
                        takePictureButton.setVisibility(View.INVISIBLE);
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "bundle null",
                                Toast.LENGTH_SHORT);
                        toast.show();
                        if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                            VdsAgent.showToast(toast);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Configures and starts a preview: JPEG rotation 90, preview and picture sizes chosen by
     * chooseBestSize against the screen's pixel size, continuous focus for the back camera only,
     * then display orientation from getDisplayDegrees. A null camera, which openCamera or
     * switchCamera leave when opening fails, instead shows an alert whose button finishes the
     * activity. An IOException from setPreviewDisplay leaves the preview unstarted.
     */
    private void startPreview(Camera camera, SurfaceHolder surfaceHolder) {
        try {
            if (null != camera) {
                cameraParameters = camera.getParameters();
                cameraParameters.setRotation(90);
                Camera.Size previewSize = chooseBestSize(getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels,
                        cameraParameters.getSupportedPreviewSizes());
                cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
                Camera.Size pictureSize = chooseBestSize(getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels,
                        cameraParameters.getSupportedPictureSizes());
                cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
                if (isBackCamera) {
                    cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }

                camera.setParameters(cameraParameters);
                camera.setPreviewDisplay(surfaceHolder);
                camera.setDisplayOrientation(getDisplayDegrees(this));
                camera.startPreview();
                camera.cancelAutoFocus();
            } else {
                CommonUtils.showAlertDialog(this, "请在权限管理中允许访问您的相机", finishListener, null, "确定", null);
            }
        } catch (IOException e) {
        }
    }

    private boolean hasCamera(Context activity) {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware camera key shoots like the shutter button, ignores auto-repeat events and
        // is consumed in every case. Back in state 1 acts as retake and returns false; in state 0
        // it finishes the activity and also passes the key to the superclass.
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
                if (captureState == 0 && this.camera != null && event.getRepeatCount() == 0) {
                    this.camera.takePicture(null, null, new PhotoCallback());
                    captureState = 1;
                }
                ret = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                if (captureState != 0) {
                    takePictureButton.setVisibility(View.VISIBLE);
                    cancelText.performClick();
                    break;
                }
                finish();
            default:
                ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Used by the alert in startPreview to close the screen when no camera could be opened.
     */
    private DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(DialogInterface dialog, int which) {
            VdsAgent.onClick(this, dialog, which);
            finish();
        }
    };

    // 加载相机
    private Camera openCamera() {
        // Camera.open() with no id opens the first back-facing camera, returning null when there
        // is none and throwing when it cannot be opened; both cases reach the caller as null.
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {

        }
        return camera;
    }

    /**
     * 判断是否存在SD卡
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 保存照片
     */
    public void saveImage(byte[] bytes, int rotation) throws IOException {

        // Files are named by local time to the second and placed under vmoney/image in the app's
        // files directory; mkdirs creates that folder on first use.
        Date mDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = sdf.format(mDate);
        fileName = fileName + ".jpg";
        File myCamera = new File(getFilesDir() + "/vmoney/image/");
        if (!myCamera.exists()) {
            myCamera.mkdirs();
        }

        byte[] dats = bytes.clone();
        File file = new File(myCamera, fileName);
        // close runs in finally so the stream is released even if write fails; the IOException
        // still reaches onClick, which shows the failure toast.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.flush();
            fos.write(dats);
        } finally {
            fos.close();
        }
        // 发送系统广播通知图库刷新
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            sendMediaBroadcast(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(Environment.getExternalStorageDirectory()));
        } else {
            sendMediaBroadcast(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(Environment.getExternalStorageDirectory()));
        }
        // The result carries Type, ImgPath, the device angle captured with the photo and "back" or
        // "front" for the camera used, under result code 40002, and finish() then delivers it to
        // the caller.
        Intent mIntent = new Intent();
        CommonUtils.logCaller(getClass(), "xyz+++ curType = " + imageType);
        mIntent.putExtra("Type", imageType);
        // Only for type 0 is the saved file's EXIF orientation reset to normal.
        if (imageType == 0) {
            resetExifOrientation(getFilesDir() + "/vmoney/image/" + fileName);
        }
        mIntent.putExtra("ImgPath", getFilesDir() + "/vmoney/image/" + fileName);
        mIntent.putExtra("orientation", rotation);
        mIntent.putExtra("frontOrback", isBackCamera ? "back" : "front");
        setResult(40002, mIntent);
        CommonUtils.logCaller(getClass(), "xyz+++ curType = " + imageType + " ImgPath = "
                + getFilesDir() + "/vmoney/image/" + fileName);
        finish();
    }

    /**
     * Rewrites only the orientation tag of the JPEG at filePath to normal, leaving the pixel data
     * unchanged; an IOException is logged and otherwise ignored.
     */
    private void resetExifOrientation(String filePath) {
        try {
            ExifInterface oldExif = new ExifInterface(filePath);

            oldExif.setAttribute(ExifInterface.TAG_ORIENTATION,
                    String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            oldExif.saveAttributes();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广播通知图库刷新
     *
     * @param action 重新扫描媒体文件动作
     */
    public void sendMediaBroadcast(String action, Uri uri) {
        final Intent intent = new Intent();
        intent.setAction(action);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * Runs when takePicture delivers the JPEG. It stores the JPEG with the current snapped
     * orientation, stops the preview, hides the shutter and overlay, and shows retake and accept.
     * The retake branch of onClick undoes these view changes.
     */
    private final class PhotoCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                pictureBundle = new Bundle();
                pictureBundle.putByteArray("bytes", data);
                pictureBundle.putInt("orientation", orientation);
                takePictureButton.setVisibility(View.INVISIBLE);
                cancelText.setVisibility(View.VISIBLE);
                captureState = 1;
                CameraActivity.this.camera.stopPreview();
                styleImage.setVisibility(View.GONE);
                cancelText.setText("重拍");
                enterText.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The holder is stored before the surface check so later previews use the newest holder;
        // while no camera is held the stop call fails and is ignored, and the opener starts the
        // preview later.
        this.surfaceHolder = holder;
        if (holder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            camera.stopPreview();
        } catch (Exception e) {
        }
        // set preview size and make any resize, rotate or
        // reformatting changes here
        if (null != camera) {
            startPreview(camera, holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera and resets to the back camera so isBackCamera matches the default
        // camera that the next opener will open.
        releaseCamera();
        isBackCamera = true;
        surfaceHolder = null;
    }

    /**
     * 切換攝像頭
     */
    @SuppressWarnings("deprecation")
    private void switchCamera(SurfaceHolder holder) {
        // get Camera info
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Finds the first camera facing away from the current one, releases the current camera,
        // opens that id and restarts the preview. If the open fails, camera stays null and
        // startPreview shows the alert. With no camera of the other facing, nothing changes.
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (isBackCamera) {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    releaseCamera();
                    try {
                        camera = Camera.open(i);
                    } catch (RuntimeException e) {
                    }
                    isBackCamera = false;
                    startPreview(camera, holder);
                    break;
                }
            } else {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    releaseCamera();
                    try {
                        camera = Camera.open(i);
                    } catch (RuntimeException e) {
                    }
                    isBackCamera = true;
                    startPreview(camera, holder);
                    break;
                }

            }

        }

    }

    /**
     * 关闭相机并且释放相机的资源
     */
    private void releaseCamera() {
        // Clears the preview callback and stops the preview before releasing, then nulls the field
        // so later checks see no camera; with no camera held it does nothing.
        if (null != camera) {
            camera.setPreviewCallback(null);
            camera.stopPreview();

            camera.release();
            camera = null;
        }
    }

    /**
     * Maps screen rotation to the preview rotation for setDisplayOrientation as (90 - 90*r) mod
     * 360 for rotation step r: ROTATION_0 gives 90, ROTATION_90 gives 0, ROTATION_180 gives 270,
     * ROTATION_270 gives 180. Any other value leaves 0.
     */
    public static int getDisplayDegrees(Activity activity) {
        int degrees = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 90;
                break;
            case Surface.ROTATION_90:
                degrees = 0;
                break;
            case Surface.ROTATION_180:
                degrees = 270;
                break;
            case Surface.ROTATION_270:
                degrees = 180;
                break;
        }
        return degrees;
    }

    /**
     * First returns a size equal to the screen size with width and height swapped. Otherwise it
     * returns the size whose width/height ratio is closest to the screen's height/width. Example:
     * for a 1080x1920 screen the target is 1.778, so between 640x480 (1.333) and 1280x720 (1.778)
     * the second wins. On a tie the earlier size is kept, and an empty list returns null.
     */
    protected Camera.Size chooseBestSize(int width, int height, List<Camera.Size> sizes) {
        Camera.Size bestSize = null;
        // we want previewSize the cloest aspect ratio.
        for (Camera.Size size : sizes) {
            // preferred size, no rotation.
            if ((size.width == height) && (size.height == width)) {
                return size;
            }
        }

        float targetRatio = ((float) height) / width;
        float fitRatio = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float curRatio = ((float) size.width) / size.height;
            float diff = Math.abs(targetRatio - curRatio);
            if (diff < fitRatio) {
                fitRatio = diff;
                bestSize = size;
            }
        }

        return bestSize;
    }

    /**
     * A data URI takes precedence: its type query parameter is parsed as an int, and a missing or
     * empty parameter keeps the current value. A non-numeric parameter throws
     * NumberFormatException. Without a URI the int extra "type" is used, defaulting to 0. Values
     * 4011, 4013 and 4012 each select a template image for styleImage, and any other value hides
     * it.
     */
    private void applyIntentType(Intent intent) {

        CommonUtils.logCaller(getClass(), "xyz+++ setImg intent" + intent.getIntExtra("type", 0));
        Uri data = intent.getData();
        if (data != null) {
            String parameter = data.getQueryParameter("type");
            if (!TextUtils.isEmpty(parameter)) {
                imageType = Integer.parseInt(parameter);
            }

        } else {
            imageType = intent.getIntExtra("type", 0);
        }
        if (4011 == imageType) {
            styleImage.setImageResource(R.mipmap.photo_idcard_model);
        } else if (4013 == imageType) {
            styleImage.setImageResource(R.mipmap.photo_hold_idcard_model);
        } else if (4012 == imageType) {
            styleImage.setImageResource(R.mipmap.photo_idcard_back);
        } else {
            styleImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orientationListener.disable();
    }
}
