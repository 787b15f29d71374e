/*
 * Static helpers the SDK calls for app and device facts. Most getters read one entry of the
 * application's manifest meta-data through getMetaValue, and fall back to a fixed default or a
 * platform address. The others query PackageManager, ConnectivityManager or TelephonyManager
 * directly, start the system installer for an apk, or empty a directory tree. No state is kept
 * beyond the log tag.
 */
package com.pelrovio.gamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.service.BaseService;

import java.io.File;

/**
 * 通用方法：应用配置（AndroidManifest 的 meta-data）、版本、网络、安装等
 */
public class CommonFunctionUtils {
    private static final String TAG = "pelrovio";

    /**
     * AndroidManifest.xml 中 application 下的 meta-data 名
     */
    public static final String META_AGENT_ID = "PELROVIO_AGENT_ID";
    public static final String META_SITE_ID = "PELROVIO_SITE_ID";
    public static final String META_CORPS_ID = "PELROVIO_CORPS_ID";
    public static final String META_CONTROL_TYPE = "PELROVIO_CONTROL_TYPE";
    public static final String META_PAGE_WIDTH = "PELROVIO_PAGE_WIDTH";
    public static final String META_PAGE_HEIGHT = "PELROVIO_PAGE_HEIGHT";
    public static final String META_AGREEMENT_URL = "PELROVIO_AGREEMENT_URL";
    public static final String META_POLICY_URL = "PELROVIO_POLICY_URL";

    /**
     * 读取应用的 meta-data，没有配置时为 null（数字值转成字符串）
     */
    private static String getMetaValue(Context context, String key) {
        try {
            // GET_META_DATA is required; without it the returned ApplicationInfo carries no
            // metaData bundle.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A key that is absent and a key mapped to null both end up as null.
            if (metaData != null && metaData.containsKey(key)) {
                Object value = metaData.get(key);
                // The system parses numeric manifest values into Integer or Float, so
                // String.valueOf turns 1001 into "1001" and 0.8 into "0.8".
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getMetaValue " + key + " error: " + e.getMessage());
        }
        return null;
    }

    private static String getMetaValue(Context context, String key, String defValue) {
        String value = getMetaValue(context, key);
        // The default is used when the key is missing and also when the package lookup fails.
        return value == null ? defValue : value;
    }

    /**
     * 渠道号（agent_id），未配置时为 "0"
     */
    public static String getAgentId(Activity activity) {
        // For example, a meta-data value of 1001 gives "1001", and no entry gives "0".
        return getMetaValue(activity, META_AGENT_ID, "0");
    }

    /**
     * 广告位（site_id / placeid），未配置时为 "0"
     */
    public static String getSiteId(Activity activity) {
        return getMetaValue(activity, META_SITE_ID, "0");
    }

    /**
     * 公会号（corpsid），未配置时为 "0"
     */
    public static String getCorpsId(Context context) {
        return getMetaValue(context, META_CORPS_ID, "0");
    }

    /**
     * 渠道用户插件支持的方法列表，逗号分隔；未配置时为 ""
     */
    public static String getControlType(Activity activity) {
        return getMetaValue(activity, META_CONTROL_TYPE, "");
    }

    /**
     * 弹框宽度：大于 1 为 dp，否则为短边的比例；未配置时为 null
     */
    public static String getPageWidth(Activity activity) {
        // Unlike most getters here, this one passes no default, so callers must handle null.
        return getMetaValue(activity, META_PAGE_WIDTH);
    }

    /**
     * 弹框高度：大于 1 为 dp，否则为短边的比例；未配置时为 null
     */
    public static String getPageHeight(Activity activity) {
        return getMetaValue(activity, META_PAGE_HEIGHT);
    }

    /**
     * 用户协议地址，应用未单独配置时用平台的
     */
    public static String getAgreementUrl(Activity activity) {
        return getMetaValue(activity, META_AGREEMENT_URL, BaseService.USER_AGREEMENT_URL);
    }

    /**
     * 隐私政策地址，应用未单独配置时用平台的
     */
    public static String getPolicyUrl(Activity activity) {
        return getMetaValue(activity, META_POLICY_URL, BaseService.USER_POLICY_URL);
    }

    /**
     * 应用名称
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        // loadLabel returns the label in the current locale, and falls back to the package name
        // when no label is set.
        return context.getApplicationInfo().loadLabel(pm).toString();
    }

    /**
     * 应用版本名
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVersion error: " + e.getMessage());
            // Returns an empty string, not null, when the lookup fails.
            return "";
        }
    }

    /**
     * 应用版本号
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVersionCode error: " + e.getMessage());
            return 0;
        }
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 是否安装了某个应用
     */
    public static boolean isAppInstalled(Activity activity, String packageName) {
        try {
            // Only whether the lookup throws matters; the returned info is discarded.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否有可用的 SIM 卡
     */
    public static boolean readSIMCard(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Any other state, such as absent, locked or unknown, counts as no usable SIM card.
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 打开系统安装界面安装 apk
     */
    public static void install(File apkFile, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer run in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * 删除目录下的所有文件和子目录（保留目录本身）
     */
    public static void deleteSubFile(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, and then
        // nothing is deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subdirectories are emptied first, because File.delete fails on a directory that is
            // not empty. Failed deletes are not reported.
            if (file.isDirectory()) {
                deleteSubFile(file.getPath());
            }
            file.delete();
        }
    }
}
