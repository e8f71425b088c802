/*
 * Drives a barcode scan loop between the main thread and a worker thread. The constructor builds
 * the reader hints, starts the worker and the preview and asks for the first frame. Each frame is
 * decoded on the worker; a miss asks the camera for the next frame, while a hit goes back to the
 * main thread for the ScanView. quit stops the loop, the camera and the worker.
 */
package com.altevia.zxing.capture;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.altevia.gfb.R;
import com.altevia.gfb.main.common.scan.ScanView;
import com.altevia.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the scan: starts the preview, decodes preview frames on a worker thread until one holds a
 * code, and hands the result to the ScanView. R.id.restart_preview starts scanning again,
 * R.id.decode_succeeded delivers a result.
 */
public class CaptureHandler extends Handler {

    private final ScanView scanView;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * Cleared by quit so any message already queued on the main thread is ignored.
     */
    private boolean running = true;

    public CaptureHandler(ScanView scanView, Collection<BarcodeFormat> decodeFormats,
                          Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.scanView = scanView;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // These puts override baseHints; an empty format list keeps whatever formats baseHints
        // named.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // Hints are set before the worker starts; after that the reader is used only on the worker
        // thread.
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Every message on this handler is taken as a frame, whatever its what: arg1
                // width, arg2 height, obj the bytes.
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // No new frame is requested here, so scanning pauses until restart_preview arrives.
            scanView.onScanResult((Result) message.obj, null, 1f);
        } else if (message.what == R.id.decode_failed) {
            // A miss asks for the next single frame, which keeps the decode loop going one frame
            // at a time.
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }

    public void quit() {
        running = false;
        cameraManager.stopPreview();
        // Ends the worker's looper; frames still queued for it are not decoded.
        decodeThread.quit();
        removeMessages(R.id.restart_preview);
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        scanView.restartScan();
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // The whole frame is read, uncropped and unmirrored; only its luminance plane is used.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // Reset after every attempt so state from one frame does not carry into the next.
            reader.reset();
        }
        if (result != null) {
            Message.obtain(this, R.id.decode_succeeded, result).sendToTarget();
        } else {
            Message.obtain(this, R.id.decode_failed).sendToTarget();
        }
    }
}
