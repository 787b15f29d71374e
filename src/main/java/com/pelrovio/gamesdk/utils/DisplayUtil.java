/*
 * Converts dp lengths to pixels with the screen density and renders a Drawable into a Bitmap.
 */
package com.pelrovio.gamesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DisplayUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: density 2.75
        // and 10 dp give 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Drawable 转 Bitmap（按 drawable 的原始大小绘制）
     */
    public static Bitmap DrawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Bitmap-backed drawables hand back their bitmap directly, without copying or
            // resizing.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables need a positive intrinsic size, because createBitmap rejects 0 or less;
        // a ColorDrawable reports -1.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Translucent drawables keep alpha with ARGB_8888; opaque ones use RGB_565 at two bytes
        // per pixel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        // This changes the drawable's own bounds, and they stay changed after the call.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
