/*
 * Encodes text as a QR code with ZXing in UTF-8 and turns the resulting module matrix into an
 * opaque black-and-white bitmap. showQrCode displays a 450 by 450 pixel result stretched to fill
 * an ImageView.
 */
package com.altevia.zxing;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {

    public static void showQrCode(ImageView imageView, String content) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(QrCodeUtils.createQrBitmap(content, 450, 450));
    }

    public static Bitmap createQrBitmap(String content, int width, int height) {
        try {
            // 内容为空时不生成
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,以适合的大小生成
            BitMatrix matrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hst);
            // Pixels are stored row by row, so the pixel at column x, row y sits at index
            // y*width+x; for example, (3, 2) in a 450-wide image is at index 903.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // ARGB_4444 uses half the memory per pixel of ARGB_8888, and it can still hold the two
            // opaque colours used here.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            // 通过像素数组生成bitmap
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
