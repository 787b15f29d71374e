/*
 * Sends fire-and-forget statistics reports. Each public method fills the parameters for one action
 * and posts them through a shared request helper. A shared callback only logs whether the server
 * accepted the report. It also works out the channel's media site id from the app's meta-data,
 * which the TW reporter reuses.
 */
package com.pelrovio.logreport;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pelrovio.game.sdk.PelrovioPayParams;
import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.PelrovioHttpRequestBuilder;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.BaseData;
import com.pelrovio.gamesdk.net.model.LoginReturn;
import com.pelrovio.gamesdk.net.service.BaseService;

/**
 * Log reports of login, register, pay, exit and permission results to the platform's statistics
 * address; each goes out through the request builder, so it carries the common parameters too.
 */
public class LogReportUtils {
    private static final String TAG = "pelrovio-log-report";

    /**
     * Created on the first getDefault call and kept for the life of the process.
     */
    private static LogReportUtils mInstance;

    private LogReportUtils() {
    }

    public static LogReportUtils getDefault() {
        if (mInstance == null) {
            mInstance = new LogReportUtils();
        }
        return mInstance;
    }

    /**
     * The channel's media site id: its agent id and site id from the app's meta-data joined by
     * "_", "0" for one not configured (e.g. "1001_25").
     */
    public String getAgentAndSiteFormChannel(Context context) {
        // These defaults stay when the key is missing, when metaData is absent, or when the
        // package lookup fails, which gives "0_0".
        String agentId = "0";
        String siteId = "0";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(CommonFunctionUtils.META_AGENT_ID) != null) {
                // Meta-data values may be stored as numbers. String.valueOf turns an integer entry
                // of 1001 into "1001".
                agentId = String.valueOf(metaData.get(CommonFunctionUtils.META_AGENT_ID));
            }
            if (metaData != null && metaData.get(CommonFunctionUtils.META_SITE_ID) != null) {
                siteId = String.valueOf(metaData.get(CommonFunctionUtils.META_SITE_ID));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAgentAndSiteFormChannel error: " + e.getMessage());
        }
        return agentId + "_" + siteId;
    }

    //登录成功
    public void onLoginReport(LoginReturn loginReturn) {
        report("login_log")
                .addParams("uid", loginReturn.getUid())
                .addParams("uname", loginReturn.getUname())
                .addParams("is_new", "" + loginReturn.getIsNew())
                .build().execute(callback("login_log"));
    }

    //注册成功
    public void onRegisterSuccReport(LoginReturn loginReturn) {
        report("reg_log")
                .addParams("uid", loginReturn.getUid())
                .addParams("uname", loginReturn.getUname())
                .build().execute(callback("reg_log"));
    }

    //注册失败
    public void onRegisterErrorReport(int ret, String msg) {
        report("reg_error_log")
                .addParams("ret", "" + ret)
                .addParams("msg", msg)
                .build().execute(callback("reg_error_log"));
    }

    //支付结果
    public void onPayReport(PelrovioPayParams payParams, boolean is_success) {
        report("pay_log")
                .addParams("order_id", payParams.getOrderID())
                .addParams("money", "" + payParams.getPrice())
                .addParams("product_id", payParams.getProductId())
                .addParams("product_name", payParams.getProductName())
                .addParams("server_id", payParams.getServerId())
                .addParams("server_name", payParams.getServerName())
                .addParams("role_id", payParams.getRoleId())
                .addParams("role_name", payParams.getRoleName())
                .addParams("is_success", is_success ? "1" : "0")
                .build().execute(callback("pay_log"));
    }

    //退出游戏
    public void exitApp() {
        report("exit_log")
                .addParams("exit_time", "" + System.currentTimeMillis() / 1000)
                .build().execute(callback("exit_log"));
    }

    /**
     * Reports each asked permission with its result, both comma-joined in the same order
     * (0 granted, -1 denied).
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        StringBuilder names = new StringBuilder();
        StringBuilder results = new StringBuilder();
        // Walks permissions by index and reads grantResults at the same index, so both arrays must
        // be the same length. Empty arrays still send a report with two empty strings. For
        // example, CAMERA granted and READ_PHONE_STATE denied give
        // "android.permission.CAMERA,android.permission.READ_PHONE_STATE" and "0,-1".
        for (int i = 0; i < permissions.length; i++) {
            // The comma is added before every entry except the first, so neither list has a
            // trailing separator.
            if (i > 0) {
                names.append(",");
                results.append(",");
            }
            names.append(permissions[i]);
            results.append(grantResults[i]);
        }
        report("permission_log")
                .addParams("request_code", "" + requestCode)
                .addParams("permissions", names.toString())
                .addParams("results", results.toString())
                .build().execute(callback("permission_log"));
    }

    private PelrovioHttpRequestBuilder report(String action) {
        // Every report is a POST to the same address. Only the action name passed to addDo tells
        // them apart.
        return PelrovioHttpUtils.getInstance().post().url(BaseService.DEVICE_REPORT_COMMIT).addDo(action);
    }

    private CallBackAdapter<BaseData> callback(final String action) {
        // A fresh callback for each request, tagged with its action so the log shows which report
        // succeeded or failed. Failures are only logged. Nothing is retried or passed back to the
        // caller.
        return new CallBackAdapter<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData data) {
                Log.i(TAG, action + " report success");
            }

            @Override
            protected void onError(int ret, String msg) {
                Log.e(TAG, action + " report error ret is " + ret + " , msg is " + msg);
            }
        };
    }
}
