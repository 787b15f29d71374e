/*
 * Small UI and storage helpers for the SDK: resource ids looked up by name, dp conversion, screen
 * size, typed reads from SPUtils storage, and parsing of the saved account list through
 * LoginInfoUtils.
 */
package com.pelrovio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;

import com.pelrovio.gamesdk.net.model.LoginInfo;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;

import java.util.List;

public class PelrovioUtils {

    /**
     * 按名字取资源 id（在当前应用的包里查找）
     *
     * @param type 资源类型，如 layout、id、drawable
     * @param name 资源名
     * @return 资源 id，找不到时为 0
     */
    public static int addRInfo(String type, String name) {
        // Depends on the static PelrovioBaseInfo.gContext, which must be set before the first
        // lookup.
        Context context = PelrovioBaseInfo.gContext;
        // Lookup is by name at run time, so resources must ship under exactly these names, e.g.
        // ("drawable", "pelrovio_ic_logo") as QrUtils asks.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as DisplayUtil.dip2px: 10 dp at density 3.05 gives 30.5 + 0.5 = 31.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        // Pixel size in the current orientation, so width and height swap on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 读取 SPUtils 保存的字符串，没有时为 ""
     */
    public static String getStringKeyForValue(Context context, String key) {
        // Works for keys saved with a non-Boolean value, which SPUtils.put stores as text; a
        // Boolean-saved key makes getString throw ClassCastException.
        return (String) SPUtils.get(context, key, "");
    }

    /**
     * 读取 SPUtils 保存的布尔值，没有时为 false
     */
    public static boolean getStringKeyForBoolValue(Context context, String key) {
        // Only keys saved with a Boolean value can be read here; a key saved as the text "true"
        // throws ClassCastException instead of returning true.
        return (Boolean) SPUtils.get(context, key, false);
    }

    /**
     * 解析保存的账号列表：[{"帐号":"密码"},...]
     *
     * @param activity
     * @param jsonStr
     * @return
     */
    public static List<LoginInfo> getLoginInfo(Activity activity, String jsonStr) {
        // Parsing and any error handling are left entirely to LoginInfoUtils.
        return LoginInfoUtils.getLoginInfo(jsonStr);
    }
}
