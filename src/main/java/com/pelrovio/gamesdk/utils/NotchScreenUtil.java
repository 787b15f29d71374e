/*
 * Reads the display cutout of an Activity window, reporting whether one exists and how far it
 * pushes content inward. Both public methods go through getDisplayCutout, so they report no cutout
 * (false, 0) below Android 9, for a non-Activity Context, or before the window's decor view is
 * attached.
 */
package com.pelrovio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 刘海屏（DisplayCutout，Android 9 起）判断与刘海尺寸
 */
public class NotchScreenUtil {

    /**
     * 是否有刘海
     */
    public static boolean hasNotchInScreen(Context context) {
        DisplayCutout cutout = getDisplayCutout(context);
        // A cutout object without bounding rectangles counts as no notch.
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    /**
     * 刘海占去的尺寸（px），即四边安全区内缩量中最大的一边；没有刘海时为 0
     */
    public static int getNotchSize(Context context) {
        DisplayCutout cutout = getDisplayCutout(context);
        if (cutout == null) {
            return 0;
        }
        // Largest of the four safe insets, whichever edge holds the cutout: top 80 and the others
        // 0 gives 80, as does the same notch showing as a side inset in landscape.
        return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }

    private static DisplayCutout getDisplayCutout(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return null;
        }
        // getRootWindowInsets is null until the decor view is attached, so calls made earlier,
        // such as in onCreate, see no cutout.
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return null;
        }
        return insets.getDisplayCutout();
    }
}
