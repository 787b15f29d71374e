/*
 * Gathers the device facts included in each TW report. The constructor takes a one-time snapshot
 * of the id, OS version, brand, model, network code, package name and app version. The public
 * oaid, moaid and sdk_version fields are left for callers to fill in.
 */
package com.pelrovio.report_tw.baseinfo;

import android.content.Context;

import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.statistics.util.Util;
import com.pelrovio.gamesdk.utils.SystemUtil;

/**
 * Device part of every TW report; each field is sent under its own name (TwReportService.addParams).
 */
public class DeviceBaseReportInfo {

    private String device_id;
    private String os = "android";
    private String os_version;
    private String device_brand;
    private String device_model;
    /**
     * One of SystemUtil's codes from 0 to 6, taken at construction time. A later network change is
     * not reflected.
     */
    private int net_type;
    private String package_name;
    private String app_version;
    /**
     * The constructor does not set these three fields, so they stay null until they are assigned.
     */
    public String oaid;
    public String moaid;
    public String sdk_version;

    public DeviceBaseReportInfo(Context context) {
        // Each value is read once here. Building a new instance is the only way to pick up changed
        // values.
        device_id = Util.getDeviceParams(context);
        os_version = SystemUtil.getSystemVersion();
        device_brand = SystemUtil.getDeviceBrand();
        device_model = SystemUtil.getSystemModel();
        net_type = SystemUtil.getNetwordType(context);
        package_name = context.getPackageName();
        app_version = CommonFunctionUtils.getVersion(context);
    }
}
