/*
 * A Glide transformation that turns the bitmap about a matrix rotation. The result is a new bitmap
 * that holds the whole turned picture, keyed in the cache by its angle.
 */
package com.solvano.lib.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rotates the whole image by the angle in degrees.
 */
public class RotateTransformation extends BitmapTransformation {
    private final float angle;

    public RotateTransformation(Context context, float rotateAngle) {
        super(context);
        this.angle = rotateAngle;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The filter flag smooths the turned pixels, and the output takes the rotated bounds. For
        // example, a 100 x 200 image turned by 90 degrees yields 200 x 100.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        // Each angle gets its own cache key, e.g. 90f gives "rotate90.0".
        return "rotate" + angle;
    }
}
