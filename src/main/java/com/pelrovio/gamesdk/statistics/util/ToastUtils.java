/*
 * Shows a short toast on the UI thread of the given activity, so it can be called from any thread.
 */
package com.pelrovio.gamesdk.statistics.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Holds the toast made by the latest call; each call replaces it.
     */
    private static Toast toast;

    /**
     *Toast
     * @param content
     */
    public static void toastShow(final Context context, final String content) {
        // Skips null or empty text and a null context. The context must be an Activity, because it
        // is cast to reach runOnUiThread.
        if(content!=null&&!TextUtils.isEmpty(content)&&context!=null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast = Toast.makeText(context,
                            content, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }
}
