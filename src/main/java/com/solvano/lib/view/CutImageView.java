package com.solvano.lib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a picture to crop; the crop is the centred square of what the view shows.
 */
public class CutImageView extends AppCompatImageView {

    public CutImageView(Context context) {
        super(context);
    }

    public CutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Saves the crop as a JPEG at outputPath; nothing is written when the view is not laid out or
     * the file can't be written.
     */
    public void getCutBitmap(Activity activity, String outputPath) {
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-(getWidth() - size) / 2f, -(getHeight() - size) / 2f);
        draw(canvas);
        try (FileOutputStream out = new FileOutputStream(outputPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
    }
}
