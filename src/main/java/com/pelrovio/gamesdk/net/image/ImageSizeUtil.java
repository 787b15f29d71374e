/*
 * Works out how much to shrink a local image for its view. getImageViewSize picks the target size,
 * and caculateInSampleSize turns it into the sample factor used when decoding.
 */
package com.pelrovio.gamesdk.net.image;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 按控件大小压缩图片用的尺寸计算
 */
public class ImageSizeUtil {

    public static class ImageSize {
        public int width;
        public int height;
    }

    /**
     * 图片宽高都不超过要求时为 1，否则取宽、高缩小倍数中较大的
     */
    public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            // For example, a 2000x1000 image for a 500x500 view gives ratios 4 and 2, so the
            // sample size is 4. Ratios are rounded, so 1.4 becomes 1.
            int widthRadio = Math.round(width * 1.0f / reqWidth);
            int heightRadio = Math.round(height * 1.0f / reqHeight);
            inSampleSize = Math.max(widthRadio, heightRadio);
        }
        return inSampleSize;
    }

    /**
     * ImageView 要显示的大小：实际宽高，还没布局时用布局参数，都没有（wrap/match）时用屏幕宽高
     */
    public static ImageSize getImageViewSize(ImageView imageView) {
        ImageSize imageSize = new ImageSize();
        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        int width = imageView.getWidth();
        if (width <= 0 && lp != null) {
            // lp.width is negative for match_parent and wrap_content, so those cases fall through
            // to the screen width.
            width = lp.width;
        }
        if (width <= 0) {
            width = displayMetrics.widthPixels;
        }

        int height = imageView.getHeight();
        if (height <= 0 && lp != null) {
            // The height follows the same order as the width: measured size, then layout params,
            // then screen height.
            height = lp.height;
        }
        if (height <= 0) {
            height = displayMetrics.heightPixels;
        }

        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }
}
