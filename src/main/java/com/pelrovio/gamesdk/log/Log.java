/*
 * Thin wrapper over android.util.Log: each method forwards to the matching level and uses the tag
 * "pelrovio" when only a message is given. String.valueOf turns a null message into "null" before
 * it is logged.
 */
package com.pelrovio.gamesdk.log;

/**
 * The SDK's logger: writes to logcat, under the SDK's tag when none is given.
 */
public class Log {
    private static final String TAG = "pelrovio";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    /**
     * The exception's stack trace is logged together with the message.
     */
    public static void e(String tag, String msg, Exception e) {
        android.util.Log.e(tag, String.valueOf(msg), e);
    }
}
