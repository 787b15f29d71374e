/*
 * Holds two mode strings and a pay method that takes an activity, a tn string and a mode.
 */
package com.pelrovio.gamesdk.utils;

import android.app.Activity;

public class UnionpayUtils {

    // 测试模式为"01",产品发布为"00"
    public static final String MODE_PRODUCT = "00";
    public static final String MODE_TEST = "01";

    public static void pay(Activity activity, String tn, String mode) {
    }
}
