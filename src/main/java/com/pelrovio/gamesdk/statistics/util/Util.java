/*
 * Device-side helpers for the statistics code: a persistent device id, a network check, a click
 * debounce and the activation report. The device id and the debounce keep state, the first in
 * SPUtils storage under KEY_DEVICE_ID and the second in a static timestamp shared by all callers.
 * activate sends its report through PelrovioHttpUtils and only logs the outcome.
 */
package com.pelrovio.gamesdk.statistics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.BaseData;
import com.pelrovio.gamesdk.net.service.BaseService;
import com.pelrovio.gamesdk.utils.SPUtils;

import java.util.UUID;

public class Util {
    private static final String TAG = "pelrovio";
    /**
     * 设备标识在 SPUtils 里的 key
     */
    private static final String KEY_DEVICE_ID = "pelrovio_device_id";

    /**
     * Time of the last accepted click in epoch milliseconds; it starts at 0, so the first call is
     * always accepted.
     */
    private static long lastClickTime;

    /**
     * 设备标识（请求里的 uuid / device_id）：首次取 ANDROID_ID，取不到时生成一个随机 id，
     * 保存后一直使用同一个值
     */
    public static String getDeviceParams(Context context) {
        // A stored id wins, so the id stays fixed even if ANDROID_ID later changes, as after a
        // factory reset.
        String deviceId = (String) SPUtils.get(context, KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                // Fallback id: a random UUID without dashes, 32 hex characters.
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            // Saved once, so later calls and later launches return the same value until the app's
            // data is cleared.
            SPUtils.put(context, KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    /**
     * 网络是否连通
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active; a network that is still connecting also counts as
        // offline. Needs the ACCESS_NETWORK_STATE permission.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 距上次有效点击不到 millis 毫秒时为 true（本次不算有效点击）
     */
    public static boolean isFastDoubleClick(int millis) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // With millis 500, a click at 1000 is accepted and stored, one at 1300 is rejected without
        // updating, and one at 1600 is accepted. A negative gap from a clock set back counts as a
        // new accepted click.
        if (timeD >= 0 && timeD < millis) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 上报游戏激活（首次打开游戏）
     */
    public static void activate(final Context context) {
        // Sends do=activate with the package name to the device report endpoint; the outcome is
        // only logged, with no retry or stored flag.
        PelrovioHttpUtils.getInstance()
                .post()
                .url(BaseService.DEVICE_REPORT_COMMIT)
                .addDo("activate")
                .addParams("package_name", context.getPackageName())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        Log.i(TAG, "activate success");
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        Log.e(TAG, "activate error ret is " + ret + " , msg is " + msg);
                    }
                });
    }
}
