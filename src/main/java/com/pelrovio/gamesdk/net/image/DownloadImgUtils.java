/*
 * Fetches an image over HTTP with HttpURLConnection and either copies the raw bytes into a file or
 * decodes a Bitmap shrunk to fit an ImageView. Both overloads close their streams in finally,
 * print any exception and return a failure value (false or null) instead of throwing. The Bitmap
 * path decodes one marked stream twice. It first reads only the bounds, and then, after
 * ImageSizeUtil picks a sample size from those bounds and the view size, it reads the pixels.
 */
package com.pelrovio.gamesdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgUtils {

    /**
     * 根据图片的url路径下载图片并保存到文件
     */
    public static boolean downloadImgByUrl(String urlStr, File file) {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            is = conn.getInputStream();
            fos = new FileOutputStream(file);
            // Copies in 512-byte chunks until read returns -1 at end of stream; len limits each
            // write to the bytes actually read.
            byte[] buf = new byte[512];
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // Reached only after the whole body is written; the finally block still closes both
            // streams before true is returned.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }

        // Any exception from URL parsing, connecting, reading or writing ends here as false.
        return false;
    }

    /**
     * 根据图片的url路径获得按控件大小压缩的Bitmap对象
     */
    public static Bitmap downloadImgByUrl(String urlStr, ImageView imageview) {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            is = new BufferedInputStream(conn.getInputStream());

            // 先只解码尺寸，计算采样率后回到标记处再解码；标记覆盖整张图，而不只是已到达的字节
            is.mark(Integer.MAX_VALUE);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call fills only opts.outWidth and outHeight and
            // returns no bitmap, so its result is ignored.
            BitmapFactory.decodeStream(is, null, opts);

            ImageSizeUtil.ImageSize imageViewSize = ImageSizeUtil.getImageViewSize(imageview);
            opts.inSampleSize = ImageSizeUtil.caculateInSampleSize(opts,
                    imageViewSize.width, imageViewSize.height);
            opts.inJustDecodeBounds = false;

            // Rewinds to the mark so the second decode reads the image from its first byte again.
            is.reset();
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
            conn.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
        return null;
    }
}
