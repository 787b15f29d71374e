/*
 * Reads the device's ANDROID_ID string from the system's secure settings and returns it unchanged.
 */
package com.pelrovio.gamesdk.base;

import android.content.Context;
import android.provider.Settings;

/**
 * 手机基础信息
 */
public class PhoneBaseInfoHelper {

    /**
     * 手机标识（ANDROID_ID）
     */
    public static String getPhoneId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
