/*
 * Draws QR code bitmaps, such as those for scan-to-pay links, with the ZXing encoder, optionally
 * with the SDK logo overlaid in the middle. getBitmap loads that logo by resource name, and
 * createQRCodeBitmap encodes the content into a module matrix, paints it black on white and draws
 * the logo over the center.
 */
package com.pelrovio.gamesdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.pelrovio.gamesdk.log.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码支付的二维码图片
 */
public class QrUtils {
    /**
     * Requested edge in pixels; ZXing scales the modules to fit, and the real size is read back
     * from the matrix.
     */
    private static final int QR_SIZE = 500;

    /**
     * 二维码中间的 logo（drawable/pelrovio_ic_logo），没有时为 null
     */
    public static Bitmap getBitmap(Activity activity) {
        return BitmapFactory.decodeResource(activity.getResources(),
                PelrovioUtils.addRInfo("drawable", "pelrovio_ic_logo"));
    }

    /**
     * 按内容生成二维码图片，logo 不为 null 时画在中间
     *
     * @param content 二维码内容（支付链接）
     * @param logo    中间的 logo
     * @return 二维码图片，生成失败时为 null
     */
    public static Bitmap createQRCodeBitmap(String content, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 lets non-ASCII characters in the content encode correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H recovers about 30% of damaged modules, which leaves room for the logo covering
        // the center.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone of one module instead of ZXing's default four lets the code fill more of
        // the image.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // Only WriterException is caught; empty content makes ZXing throw
            // IllegalArgumentException, which reaches the caller.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        } catch (WriterException e) {
            Log.e("pelrovio", "createQRCodeBitmap error: " + e.getMessage());
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major fill: pixel (x, y) sits at index y * width + x and is black for a set
                // module.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // logo 占二维码边长的 1/5，居中
            int logoSize = width / 5;
            // With a 500 px code the logo is 100 px and spans 200 to 300 on both axes.
            int left = (width - logoSize) / 2;
            int top = (height - logoSize) / 2;
            Canvas canvas = new Canvas(bitmap);
            // A null source rect scales the whole logo into the square, whatever its own size or
            // aspect ratio.
            canvas.drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
        }
        return bitmap;
    }
}
