/*
 * Collects a URL, form parameters, headers and loading-dialog options through chained calls.
 * build() packs them into a ParamsBean and hands it to a PostFormRequest set to POST, whose
 * build() yields the RequestCall. The first addParams or addDo call on a builder without a map
 * fills it with signed platform and device fields. The signature choice reads url, so url must be
 * set before that first call. build() also flattens the map into a URL-encoded query string stored
 * as mParameters.
 */
package com.pelrovio.gamesdk.net.http;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.net.HttpUtility;
import com.pelrovio.gamesdk.net.service.BaseService;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.net.utilss.MD5;
import com.pelrovio.gamesdk.statistics.util.Util;
import com.pelrovio.gamesdk.utils.SystemUtil;
import com.pelrovio.logreport.LogReportUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class PostFormBuilder extends PelrovioHttpRequestBuilder {
    private List<FileInput> files = new ArrayList<>();
    private ParamsBean paramsBean;
    /**
     * Query string from the last build(); a later build() with params still null leaves it
     * unchanged.
     */
    private String mParameters;
    /**
     * Default loading-dialog text; only the three-argument isShowprogressDia replaces it.
     */
    private String msg = "加载中...";

    public PostFormBuilder() {
    }

    public PostFormBuilder(String url) {
        this.url = url;
    }

    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        // Replaces the whole map, so addParams and addDo no longer call initParams and none of the
        // default signed fields are added unless the caller supplied them.
        this.params = params;
        return this;
    }

    @Override
    public PelrovioHttpRequestBuilder addDo(String value) {
        if (params == null) {
            initParams();
        }
        // A null or empty value leaves "do" unset, but the defaults above have already been filled
        // in.
        if (!TextUtils.isEmpty(value)) {
            params.put("do", value);
        }

        return this;
    }

    private void initParams() {

        // Signs with whole seconds: a clock of 12345678 ms gives time 12345, and sign is the MD5
        // of the app key followed by "12345"; the same time goes out as the "time" field.
        long time = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(PelrovioPlatformCenter.getInstance().getAppKey() + time);

        Log.i("game channel id: " + PelrovioPlatformCenter.getInstance().getAppChannel());
        // Only the login/pay URL uses another signature, the MD5 of app id, time and channel
        // joined in that order.
        if (BaseService.Login_Pay_Type.equals(url)) {
            sign = MD5.getMD5String(PelrovioPlatformCenter.getInstance().getAppId() + "" + time +
                    PelrovioPlatformCenter.getInstance().getAppChannel());
        }

        // IdentityHashMap compares keys by reference, so a later put with the same literal
        // overwrites (literals are interned), but an equal key built at runtime adds a second
        // entry. Its iteration order, and so the query string order, is not defined.
        params = new IdentityHashMap<>();

        // Any URL_TYPE other than 1 marks the request with test=mtest.
        if (BaseService.URL_TYPE != 1) {
            params.put("test", "mtest");
        }

        params.put("oaid", PelrovioBaseInfo.OAID + "");
        params.put("appid", PelrovioPlatformCenter.getInstance().getAppId() + "");
        params.put("placeid", PelroVioConnectSDK.getInstance().getSite_id());
        params.put("site_id", PelroVioConnectSDK.getInstance().getSite_id());
        params.put("agent_id", PelroVioConnectSDK.getInstance().getAgent_id());
        params.put("version", PelrovioBaseInfo.gVersion);

        params.put("sign", sign);
        params.put("time", time + "");

        params.put("gameId", PelrovioPlatformCenter.getInstance().getAppId() + "");
        params.put("sdkversion", PelrovioBaseInfo.gVersion);
        params.put("os", "android");
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("model", SystemUtil.getSystemModel());
        params.put("systemversion", SystemUtil.getSystemVersion());
        params.put("mnos", SystemUtil.getNetwordType(PelrovioBaseInfo.gContext) + "");
        params.put("mtype", PelrovioPlatformCenter.getInstance().getAppChannel());//channelid

        // A failure reading device parameters is swallowed so the remaining fields still get set;
        // the uuid line below makes the same call without this guard.
        try {
            if (!params.containsKey("device_id")) {
                params.put("device_id", Util.getDeviceParams(PelrovioBaseInfo.gContext));
            }
        } catch (Exception e) {
        }


        // sessionid is sent only once a session object with a non-null id exists.
        if (PelrovioBaseInfo.gSessionObj != null && PelrovioBaseInfo.gSessionObj.getSessionid() != null) {
            params.put("sessionid", PelrovioBaseInfo.gSessionObj.getSessionid());
        }

        params.put("uuid", Util.getDeviceParams(PelrovioBaseInfo.gContext));

        params.put("media_site_id", LogReportUtils.getDefault().getAgentAndSiteFormChannel(PelrovioBaseInfo.gContext));
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        // Defaults go in before the caller's pair, so a caller key written as a literal, such as
        // "time", replaces the default value.
        if (this.params == null) {
            initParams();

        }
        params.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        // With no params, mParameters keeps what an earlier build() left, which is null on a fresh
        // builder.
        if (params != null) {
            mParameters = appendParams(url, params);
        }
        paramsBean = new ParamsBean();
        paramsBean.setUrl(url);
        paramsBean.setmActivity(mActivity);
        paramsBean.setTag(tag);
        paramsBean.setParams(params);
        paramsBean.setHeaders(headers);
        paramsBean.setmParameters(mParameters);
        paramsBean.setShowprogressDia(isShowprogressDia);
        paramsBean.setTimeDelay(isTimeDelay);
        paramsBean.setDiaMsg(msg);
        // The file list and the POST method go to the request, whose own build() creates the
        // RequestCall.
        return new PostFormRequest(paramsBean, files).setMethod(HttpUtility.HttpMethod.POST).build();
    }

    private String appendParams(String url, Map<String, String> params) {

        StringBuilder sb = new StringBuilder();

        if (params != null && !params.isEmpty()) {

            // Each pair becomes key=value& with only the value URL-encoded; a null value is
            // written as the text "null". For {a="x y", b="1"} this gives "a=x%20y&b=1" once the
            // trailing ampersand is dropped.
            for (String key : params.keySet()) {

                sb.append(key).append("=").append(Uri.encode(String.valueOf(params.get(key)))).append("&");

            }
        }
        // Skipped for an empty map, which returns an empty string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 是否显示等待进度条
     *
     * @param isShowprogressDia 是否显示进度条
     * @param mActivity         当前的activity
     */
    @Override
    public PelrovioHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity) {
        // The activity hosts the loading dialog that RequestCall shows before sending.
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = mActivity;
        return this;
    }

    @Override
    public PelrovioHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String msg) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = mActivity;
        this.msg = msg;
        return this;
    }

    @Override
    public PelrovioHttpRequestBuilder isTimeDelay(boolean isTimeDelay) {
        // When true, RequestCall sleeps 1500 ms in the background before sending.
        this.isTimeDelay = isTimeDelay;
        return this;
    }

    /**
     * One upload part: form field key, file name and the file itself.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
