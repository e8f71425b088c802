/*
 * Contract a barcode-scan screen fulfils so scan-handling code can reach the host activity, the
 * viewfinder overlay, the camera manager and the handler, pass back each decoded result with its
 * bitmap and scale factor, and ask the screen to scan again.
 */
package com.altevia.gfb.main.common.scan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.altevia.zxing.camera.CameraManager;
import com.altevia.zxing.view.ViewfinderView;

public interface ScanView
{
    Activity getHostActivity();

    ViewfinderView getViewfinderView();

    void onScanResult(Result rawResult, Bitmap barcode, float scaleFactor);

    Handler getScanHandler();

    CameraManager getCameraManager();

    void restartScan();
}
