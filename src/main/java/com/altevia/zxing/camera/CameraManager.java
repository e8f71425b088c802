package com.altevia.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Holds the device camera for the scan screen: opens it on a preview surface, runs the preview and
 * hands single preview frames to the decoder.
 */
public class CameraManager {

    private final Context context;
    private Camera camera;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void open(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera to open");
            }
        }
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * Stops the preview and frees the camera, so that the next screen can open it again.
     */
    public synchronized void stopPreview() {
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with arg1/arg2 the frame size and obj
     * the NV21 bytes.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    public synchronized void setTorch(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFlashModes() != null) {
                parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        }
    }
}
