/*
 * Loads, decodes, orients, resizes and encodes Android bitmaps. Images come in from files or
 * Base64 text and leave as JPEG or PNG bytes, Base64 strings, a saved file or an ImageView.
 * Orientation is handled two ways. getExifRotation reads the file's tag, while getRotationDegrees
 * and getViewRotation choose a quarter turn when the bitmap's landscape or portrait shape
 * disagrees with a target; rotateBitmap applies either result. The file pipeline runs
 * loadCompressedBitmap (EXIF rotation, then scaleToMax at 800) into CommonUtils.bitmapToJpegBytes.
 * No transform here recycles its input; that is left to the caller through recycleBitmap.
 */
package com.solvano.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.solvano.lib.AppManager;

public class BitmapUtils {

    /**
     * Saves the bitmap as a new JPEG in the app's files and returns its path, or "" when it can't
     * be written.
     */
    public static String saveBitmap(Bitmap bitmap) {
        // The name comes from the current millisecond, so two saves within the same millisecond
        // resolve to the same file and the later one overwrites it.
        File file = new File(AppManager.getInstance().getApplication().getFilesDir(), "img_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the JPEG maximum; try-with-resources closes the stream on both the
            // success and the failure path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A null or already recycled bitmap is left alone, so calling this twice on the same bitmap
     * does nothing the second time.
     */
    public static void recycleBitmap(Bitmap image) {
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }
    }

    /**
     * Decodes the file at full size through its file descriptor. It returns null when the file
     * cannot be opened or read, and the decoder also gives null for a readable file that is not an
     * image.
     */
    public static Bitmap loadBitmapFile(final String bitmapFilePath) {
        Bitmap newBitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPurgeable = true;
        // A 12 KB scratch buffer the decoder uses while reading.
        options.inTempStorage = new byte[12 * 1024];

        File bitmapFile = new File(bitmapFilePath);
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(bitmapFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        try {
            newBitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the descriptor whether or not decoding threw.
            try {
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return newBitmap;
    }

    /**
     * Malformed Base64 throws inside the try and ends with null, as do bytes that are not an
     * image.
     */
    public static Bitmap decodeBase64(String base64) {
        Bitmap bitmap = null;
        try {
            byte[] data = Base64.decode(base64, Base64.NO_WRAP);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void displayBase64(String base64, ImageView imageView) {
        Bitmap bitmap = decodeBase64(base64);
        displayBitmap(bitmap, imageView);
    }

    /**
     * Turns the bitmap a quarter turn when its shape disagrees with the view's, then shows it. A
     * view not yet laid out reports 0 by 0, which matches neither rotation case, so the bitmap is
     * shown as is. A null bitmap stays null and clears the view.
     */
    public static void displayBitmap(Bitmap bitmap, ImageView imageView) {
        int degree = getViewRotation(bitmap, imageView);
        bitmap = rotateBitmap(degree, bitmap);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The target size only picks the rotation; the pixels are not resized before full-quality JPEG
     * Base64 encoding.
     */
    public static String compressAndEncode(Bitmap bitmap, int destWidth, int destHeight) {
        int degree = getRotationDegrees(bitmap, destWidth, destHeight);
        bitmap = rotateBitmap(degree, bitmap);
        return bitmapToBase64(bitmap);
    }

    /**
     * Compute the rotation degree that matches the bitmap's orientation
     * to the given target size.
     */
    public static int getRotationDegrees(Bitmap bitmap, int destWidth, int destHeight) {
        int degree = 0;
        if (bitmap != null) {
            int srcWidth = bitmap.getWidth();
            int srcHeight = bitmap.getHeight();
            // For a portrait target with a landscape source, 800x600 into 300x400 gives 90. For a
            // landscape target with a portrait source, 600x800 into 400x300 gives -90. A square
            // target or square source matches neither case and stays 0.
            if (destHeight > destWidth && srcWidth > srcHeight) {
                degree = 90;
            } else if (destHeight < destWidth && srcHeight > srcWidth) {
                degree = -90;
            }
        }
        return degree;
    }

    /**
     * Compute the rotation degree that matches the bitmap's orientation
     * to the size of the view.
     */
    public static int getViewRotation(Bitmap bitmap, ImageView view) {
        int degree = 0;
        if (bitmap != null) {
            int srcWidth = bitmap.getWidth();
            int srcHeight = bitmap.getHeight();
            // Same rule as getRotationDegrees, with the view's current laid-out size as the
            // target.
            int destHeight = view.getHeight();
            int destWidth = view.getWidth();

            if (destHeight > destWidth && srcWidth > srcHeight) {
                degree = 90;
            } else if (destHeight < destWidth && srcHeight > srcWidth) {
                degree = -90;
            }
        }
        return degree;
    }

    /**
     * NO_WRAP keeps the string on one line with no line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Decodes a file downsampled by the integer ratio of its longest side to minSize. The first
     * pass with inJustDecodeBounds only reads the dimensions, without allocating pixels.
     */
    public static Bitmap decodeSampledFile(String filePath, int minSize) {
        int sampleSize = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        float destSize = options.outWidth > options.outHeight ? options.outWidth : options.outHeight;
        // For a 4000x3000 image and minSize 1000, 4000 / 1000 = 4. A ratio below 1, for an image
        // already smaller than minSize, truncates to 0 and is raised to 1 on the next line.
        sampleSize = (int) (destSize / minSize);
        sampleSize = sampleSize > 0 ? sampleSize : 1;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;

        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Stretches to exactly destWidth by destHeight with separate x and y factors, so the aspect
     * ratio changes when the two sizes are not proportional.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int destWidth, int destHeight) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) destWidth / (float) srcWidth, (float) destHeight / (float) srcHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    /**
     * Returns null when the file cannot be decoded, because bitmapToJpegBytes gives null for a
     * null bitmap.
     */
    public static String encodeFileToBase64(String imageFilePath) {
        Bitmap bitmap = loadCompressedBitmap(imageFilePath);
        byte[] bytes = CommonUtils.bitmapToJpegBytes(bitmap);
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static Bitmap loadCompressedBitmap(String filePath) {
        Bitmap result = null;
        // The orientation tag is read from the file, because a decoded bitmap carries no EXIF
        // data.
        int rotateDegree = getExifRotation(filePath);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Decodes at full resolution, so a large photo is fully in memory before scaleToMax
        // shrinks it.
        result = BitmapFactory.decodeFile(filePath,options);
        if (result==null){
            return null;
        }
        if (rotateDegree!=0){
            result = rotateBitmap(rotateDegree,result);
        }

        // Scaling measures the longest side, which is the same before and after a quarter turn, so
        // the cap holds whatever the rotation.
        result = scaleToMax(result,800);

        CommonUtils.logCaller(BitmapUtils.class, String.format("bitmap size %s", result.getByteCount()));

        return result;
    }

    /**
     * Maps only the three plain rotation tag values to 90, 180 or 270. Flipped orientations, an
     * absent tag and an unreadable file all give 0.
     */
    public static int getExifRotation(String imageFilePath) {
        int degrees = 0;
        try {
            ExifInterface exif = new ExifInterface(imageFilePath);
            // We only recognize a subset of orientation tag values.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    degrees = 0;
                    break;
            }
        } catch (IOException ex) {
            // continue
            ex.printStackTrace();
        }
        return degrees;
    }

    /**
     * createBitmap sizes the result to the rotated bounds, so turning an 800x600 bitmap by 90 or
     * -90 yields 600x800. Null in gives null out.
     */
    public static Bitmap rotateBitmap(int rotateDegree,Bitmap bitmap) {
        if (bitmap==null){
            return null;
        }else {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateDegree);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            return bitmap;
        }
    }

    /**
     * Shrinks uniformly so the longer side is at most maxLength, and never enlarges. For 1600x1200
     * and 800, 800 / 1600 = 0.5 gives 800x600. For 400x300 the ratio of 2 is clamped to 1 and the
     * size is unchanged.
     */
    public static Bitmap scaleToMax(Bitmap srcBitmap,int maxLength){
        Matrix matrix = new Matrix();
        float scale = 1;
        int orgHeight = srcBitmap.getWidth();
        int orgWidth = srcBitmap.getHeight();
        int size = orgHeight>orgWidth?orgHeight:orgWidth;
        scale = (float) maxLength / size;

        if (scale>=1){
            scale = 1;
        }

        matrix.postScale(scale, scale);
        int bitmapWidth = srcBitmap.getWidth();
        int bitmapHeight = srcBitmap.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        return newBitmap;
    }

    /**
     * When recycle is true, the bitmap is recycled right after compressing, since its bytes
     * already sit in the stream; the caller must not use it afterwards.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] bytes = out.toByteArray();
        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Lowers JPEG quality in steps of 10 until the output fits maxKb. The size test uses integer
     * division by 1024, so 1.9 KB counts as 1 KB. The last quality tried is 10, so a bitmap still
     * too large at that quality is returned above the limit.
     */
    public static byte[] compressToMaxKb(Bitmap bitmap, final int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (options >= 10 && baos.toByteArray().length / 1024 > maxKb) {
            // reset empties the buffer so each pass measures only its own output.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return baos.toByteArray();
    }

    /**
     * maxKb limits the JPEG bytes, not the string. Base64 makes four characters for every three
     * bytes, so 30 KB of JPEG becomes about 40 KB of text.
     */
    public static String bitmapToCompressedBase64(Bitmap bitmap, final int maxKb) {
        byte[] compressedBytes = compressToMaxKb(bitmap, maxKb);
        return Base64.encodeToString(compressedBytes, Base64.NO_WRAP);
    }
}
