/*
 * Draws the scan overlay: on each draw it recomputes the centered square frame from the view size,
 * shades the area around it, strokes its edge in white and, when set, writes the description below
 * it.
 */
package com.altevia.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.altevia.zxing.camera.CameraManager;

/**
 * Drawn over the camera preview: darkens all but the square scan frame in the middle, outlines the
 * frame and shows the scan description under it.
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private CameraManager cameraManager;
    private String describe;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Square of three fifths of the shorter side: on 1080 by 1920 the side is 648 and the
        // frame runs from (216, 636) to (864, 1284).
        int side = Math.min(width, height) * 3 / 5;
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // Four rectangles that do not overlap: full-width strips above and below, and left and
        // right pieces only as tall as the frame, so no area is shaded twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);

        if (describe != null) {
            // Style reset to fill because the frame outline left it as stroke.
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            // Text size is 14 scaled pixels; the baseline sits two text heights below the frame.
            canvas.drawText(describe, width / 2f, frame.bottom + paint.getTextSize() * 2, paint);
        }
    }
}
