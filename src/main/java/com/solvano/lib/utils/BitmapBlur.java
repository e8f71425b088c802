/*
 * Blurs a bitmap on a shared thread pool and hands the result to a Handler. blurAsync wraps the
 * bitmap and handler in a task that runs on a fixed pool created on first use. The task copies the
 * pixels, runs repeated horizontal and vertical box blurs, then a fractional-radius smoothing
 * step, and posts a new ARGB_8888 bitmap as the message object. Each blur step writes its output
 * transposed, so every pair of calls with width and height swapped restores the original layout.
 * The radius and pass count are static and shared by every task.
 */
package com.solvano.lib.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapBlur {
    /**
     * Created on the first getExecutor call and reused by every later blur.
     */
    private static ExecutorService executor;
    /**
     * Threads per processor: on a 4-core device the pool holds 8 threads.
     */
    private static int threadMultiplier = 2;
    /**
     * The integer part sets the box-blur window (5 gives 2*5+1 = 11 pixels) and the fractional
     * part sets the weightedBlur neighbour weight; radiusY does the same for columns.
     */
    private static float radiusX = 5f;
    private static float radiusY = 5f;
    /**
     * Each pass is one horizontal and one vertical box blur; repeated box blurs approach a
     * Gaussian-like falloff.
     */
    private static int passes = 5;

    /**
     * 高斯模糊效果图片
     */
    public static void blurAsync(Bitmap bitmap, Handler h) {
        // Returns at once; the result arrives later on the handler's thread as Message.obj, and
        // nothing is sent when h is null.
        getExecutor().submit(new BlurTask(bitmap, h));
    }


    private static class BlurTask implements Runnable {

        private Bitmap bitmap;
        private Handler h;

        public BlurTask(Bitmap bitmap, Handler h) {
            this.bitmap = bitmap;
            this.h = h;
        }

        @Override
        public void run() {
            blurBitmap(bitmap, h);
        }
    }


    private static ExecutorService getExecutor() {
        if (executor == null) {
            // The pool size is fixed at creation, so changing threadMultiplier afterwards has no
            // effect on it.
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().
                    availableProcessors() * threadMultiplier);
        }
        return executor;
    }

    private static void blurBitmap(Bitmap bmp, Handler h) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        // Each step reads one buffer and writes the other, so the final result lands back in
        // inPixels.
        int[] inPixels = new int[width * height];
        int[] outPixels = new int[width * height];
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        bmp.getPixels(inPixels, 0, width, 0, 0, width, height);

        // The first call reads rows and writes them as columns into outPixels; the second treats
        // those columns as rows and transposes back, so after each pass inPixels again holds
        // width-by-height data.
        for (int i = 0; i < passes; i++) {
            boxBlur(inPixels, outPixels, width, height, radiusX);
            boxBlur(outPixels, inPixels, height, width, radiusY);
        }

        // With radius 5f the fraction is 0, so these two calls copy the pixels unchanged and their
        // transposes cancel out.
        weightedBlur(inPixels, outPixels, width, height, radiusX);
        weightedBlur(outPixels, inPixels, height, width, radiusY);

        output.setPixels(inPixels, 0, width, 0, 0, width, height);

        Log.i("Demo", "h:" + h);

        if (h != null) {
            Message m = new Message();
            m.obj = output;
            h.sendMessage(m);
        }
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, float radius) {
        int widthMinus1 = width - 1;
        int r = (int) radius;
        int tableSize = 2 * r + 1;
        // Lookup table in place of dividing by the window size: with r = 5 the window is 11
        // pixels, channel sums reach 255*11 = 2805, and divide[1100] = 100.
        int divide[] = new int[256 * tableSize];

        for (int i = 0; i < 256 * tableSize; i++) {
            divide[i] = i / tableSize;
        }

        int inIndex = 0;

        for (int y = 0; y < height; y++) {
            // Starting at column y and stepping by height writes the row transposed.
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;

            // Seeds the sums for the window around x = 0; positions past either edge are clamped,
            // so edge pixels are counted repeatedly.
            for (int i = -r; i <= r; i++) {
                int rgb = in[inIndex + clamp(i, 0, width - 1)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }

            for (int x = 0; x < width; x++) {
                out[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8) | divide[tb];

                // Slides the window one pixel right by adding the pixel entering at x + r + 1 and
                // removing the one leaving at x - r, both clamped to the row, so each output costs
                // the same work whatever the radius.
                int i1 = x + r + 1;
                if (i1 > widthMinus1) i1 = widthMinus1;
                int i2 = x - r;
                if (i2 < 0) i2 = 0;
                int rgb1 = in[inIndex + i1];
                int rgb2 = in[inIndex + i2];

                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                // Masking before subtracting keeps the difference a multiple of 65536, so the
                // arithmetic shift gives the exact signed change in the red sum.
                tr += ((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16;
                tg += ((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8;
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);
                outIndex += height;
            }
            inIndex += width;
        }
    }

    private static void weightedBlur(int[] in, int[] out, int width, int height, float radius) {
        int inIndex = 0;

        // With fraction 0.5, weight1 is 0.5 and each inner channel becomes 0.5*centre + 0.25*(left
        // + right); the weights always add up to 1.
        float fraction = radius - (int) radius;
        float weight1 = 1.0f / (1.0f + (2.0f * fraction));
        int outIndex = 0;

        // output is written transposed: row y becomes column y
        for (int y = 0; y < height; y++, outIndex++) {
            int outIndex2 = outIndex;
            // The first and last pixels of a row have only one neighbour and are copied without
            // weighting.
            out[outIndex2] = in[inIndex];
            outIndex2 += height;
            for (int x = 1; x < width - 1; x++) {
                int i = inIndex + x;
                int rgb1 = in[i - 1];
                int rgb2 = in[i];
                int rgb3 = in[i + 1];

                int a1 = (rgb1 >> 24) & 0xff;
                int r1 = (rgb1 >> 16) & 0xff;
                int g1 = (rgb1 >> 8) & 0xff;
                int b1 = rgb1 & 0xff;
                int a2 = (rgb2 >> 24) & 0xff;
                int r2 = (rgb2 >> 16) & 0xff;
                int g2 = (rgb2 >> 8) & 0xff;
                int b2 = rgb2 & 0xff;
                int a3 = (rgb3 >> 24) & 0xff;
                int r3 = (rgb3 >> 16) & 0xff;
                int g3 = (rgb3 >> 8) & 0xff;
                int b3 = rgb3 & 0xff;
                a1 = a2 + (int) ((a1 + a3) * fraction);
                r1 = r2 + (int) ((r1 + r3) * fraction);
                g1 = g2 + (int) ((g1 + g3) * fraction);
                b1 = b2 + (int) ((b1 + b3) * fraction);
                // The compound multiply converts back to int by truncation, so channel values
                // round down.
                a1 *= weight1;
                r1 *= weight1;
                g1 *= weight1;
                b1 *= weight1;
                out[outIndex2] = (a1 << 24) | (r1 << 16) | (g1 << 8) | b1;
                outIndex2 += height;
            }
            out[outIndex2] = in[(inIndex + width) - 1];
            inIndex += width;
        }
    }

    /**
     * Example: clamp(-3, 0, 9) gives 0 and clamp(12, 0, 9) gives 9.
     */
    public static int clamp(int x, int min, int max) {

        return (x < min) ? min : (x > max) ? max : x;
    }
}
