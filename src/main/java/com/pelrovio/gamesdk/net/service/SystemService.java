/*
 * Wraps the SDK's server calls: version checks, the update prompt, guest account creation, device
 * info upload, forum URL lookup, a referral stats ping and remote log upload. Every
 * value-returning method builds a parameter string, sends it synchronously through the inherited
 * callHttpRequestAndResponse, runs transformsException on the result and only then reads its body.
 * Three of them sign the same way: an MD5 over the key template with the app id inserted, followed
 * by the millisecond time that is also sent as the time parameter. update and startAnnouncementDia
 * use the callback-based request builder instead and open dialogs from their callbacks. The log
 * uploaders read global state from the base-info statics and the SDK singletons.
 */
package com.pelrovio.gamesdk.net.service;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.pelrovio.gamesdk.dialog.UpdateDiglogFragment;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.BBSUrl;
import com.pelrovio.gamesdk.net.model.PelrovioNewVersionInfo;
import com.pelrovio.gamesdk.net.model.PelrovioVersionInfo;
import com.pelrovio.gamesdk.net.model.FastRegResult;
import com.pelrovio.gamesdk.net.model.LoginReturn;
import com.pelrovio.gamesdk.net.model.PrivateKeyResult;
import com.pelrovio.gamesdk.net.model.ShowPopImgData;
import com.pelrovio.gamesdk.net.net.HttpCallResult;
import com.pelrovio.gamesdk.net.net.HttpUtility;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.net.utilss.MD5;
import com.pelrovio.gamesdk.net.utilss.json.JsonUtility;
import com.pelrovio.gamesdk.net.utilss.reflection.ReflectionUtils;
import com.pelrovio.gamesdk.statistics.util.Util;
import com.pelrovio.gamesdk.utils.Constants;

import java.util.HashMap;

public class SystemService extends BaseService {

    /**
     * Holds the one shared instance; getInstance creates it lazily and nothing here resets it.
     */
    private static SystemService mInstance = null;
    /**
     * The first call constructs the instance, and every later call returns that same object.
     */
    public static SystemService getInstance() {
        if (mInstance == null) {
            mInstance = new SystemService();
        }
        return mInstance;
    }
    /** 版本
     * 获取版本信息
     * @param appId
     * @param version
     * @param agentId
     * @throws Exception
     */
    public PelrovioNewVersionInfo checkAppUpdate(String appId,String version,String agentId) throws Exception{
        // Read once because the same value is both hashed into the signature and sent as time, so
        // the two must match.
        long time = System.currentTimeMillis();
        // The signature input is the key template with appId put in place of %s, followed by time
        // as decimal digits; e.g. appId "12" and time 1000 hash the template text for "12" with
        // "1000" appended.
        String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX",appId)+time);
        // Values are joined as they are, in the order sign, time, do, appid, version, agent_id.
        String parameter = "sign=" + sign + "&time=" +time
                +"&do=update&appid="+appId+"&version="+version+"&agent_id="+agentId;

        HttpCallResult result =callHttpRequestAndResponse(BASE_ACCOUNT_URL, "utf8", parameter, HttpUtility.HttpMethod.POST);

        // Runs before parsing, so result.result is read only after the call result has been
        // checked.
        transformsException(result);
        return JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(PelrovioNewVersionInfo.class), result.result);
    }

    //取强制更新的
    public void update(final Activity activity){
        // Asynchronous: the method returns at once and the callback decides whether a dialog
        // appears; a null package name would be sent as the text "null" through string
        // concatenation.
        PelrovioHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("forcedUpdate")
                .addParams(
                        "package_name","" + activity.getPackageName())
                .addParams(
                        "app_version","" + PelroVioConnectSDK.getInstance().getSdkVersion())
                .build()
                .execute(new CallBackAdapter<PelrovioVersionInfo>(PelrovioVersionInfo.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        // Failures are only logged, so no dialog appears and the game carries on.
                        Log.i("update data::" + msg);
                    }

                    @Override
                    protected void onNext(PelrovioVersionInfo baseData) {
                        // Only NONEED skips the dialog; FORCE and any other value show it.
                        if (baseData.getUpdate() != Constants.UPDATE_TYPE_NONEED) {
                            // Captured for the listener below; any value other than FORCE gives
                            // false, so cancelling an optional update leaves the activity running.
                            final boolean force = baseData.getUpdate() == Constants.UPDATE_TYPE_FORCE;
                            UpdateDiglogFragment dialog = new UpdateDiglogFragment();
                            dialog.setPage(force, baseData.getText(), baseData.getUrl());
                            // a forced update's other button (退出游戏) leaves the game
                            dialog.setListener(new UpdateDiglogFragment.PelrovioUpdateListener() {
                                @Override
                                public void onCancel() {
                                    if (force) {
                                        activity.finish();
                                    }
                                }
                            });
                            // Attached through the calling activity's fragment manager under the
                            // tag updateDialog.
                            dialog.show(activity.getFragmentManager(), "updateDialog");
                        }
                    }
                });
    }

    /**
     * 启动公告框
     * @param mActivity
     */
    @Deprecated
    private void startAnnouncementDia(final Activity mActivity) {

        // Posts the device id from Util.getDeviceParams to the news action; there is no onError
        // override here.
        PelrovioHttpUtils
                .getInstance()
                .postDATAS_URL()
                .addDo("news")
                .addParams("device_id", Util.getDeviceParams(mActivity))
                .build()
                .execute(new CallBackAdapter<ShowPopImgData>(
                        ShowPopImgData.class) {
                    @Override
                    protected void onNext(ShowPopImgData results) {
                        // Only show == 1 opens the notice; any other value does nothing.
                        if (results.getShow() == 1) {
                            NoticeBeforeLoginDialog xxNoticeDialog = new NoticeBeforeLoginDialog();
                            // The dialog goes through the global context, not mActivity, so
                            // gContext must hold an Activity at that moment or the cast throws
                            // ClassCastException.
                            xxNoticeDialog
                                    .show(((Activity) PelrovioBaseInfo.gContext)
                                            .getFragmentManager(), results
                                            .getUrl());

                        }
                    }
                });


    }
    /** 私有key
     * @param game_id
     * @throws Exception
     */
    @Deprecated
    public String getPrivateKey (String game_id) throws Exception{
        long time = System.currentTimeMillis();
        // Same signature scheme as checkAppUpdate, with game_id as the inserted value.
        String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", game_id)+time);
        String parameter = "sign=" + sign + "&time=" +time+"&do=getprivkey&os=android&appid="+game_id;


        HttpCallResult result =callHttpRequestAndResponse(BASE_ACCOUNT_URL, "utf8", parameter, HttpUtility.HttpMethod.POST);
        Log.i("pelrovio", "getPrivateKey : received");

        transformsException(result);
        PrivateKeyResult privateKeyResult  = JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(PrivateKeyResult.class), result.result);
        // Only the pri_k2 field of the parsed result is returned.
        return privateKeyResult.getPri_k2();
    }
    /** 随机生成账号
     * @param parasMap
     * @return
     */
    public FastRegResult getRandomAccount(HashMap<String,String> parasMap) throws Exception {
        long time = System.currentTimeMillis();
        // The signature uses the appid entry; a missing map key gives null, which concatenation
        // writes as "null" both here and in the parameters.
        String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX",parasMap.get("appid"))+time);
        // Reads agent_id, placeid, cplaceid, adid, appid and server_id from the map, while os and
        // reg_type are fixed values.
        String parameter = "sign=" + sign + "&time=" +time
                +"&do=fastreg&os=android&agent_id="+parasMap.get("agent_id")
                +"&placeid="+parasMap.get("placeid")+"&cplaceid="+parasMap.get("cplaceid")+"&adid="+parasMap.get("adid")
                +"&appid="+parasMap.get("appid")+"&server_id="+parasMap.get("server_id")+"&reg_type=1";
        Log.i("pelrovio", "getRandomAccount.parameter : "+parameter);
        HttpCallResult result =callHttpRequestAndResponse(BASE_ACCOUNT_URL, "utf8", parameter, HttpUtility.HttpMethod.POST);

        transformsException(result);
        Log.i("pelrovio", "result.result : "+result.result);
        return JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(FastRegResult.class), result.result);

    }

    /** 上传基本信息
     * @param infoMap
     * @return
     * @throws Exception
     */
    private static final String UPLOAD_KEY = "UPLOAD_KEY_PLACEHOLDER";
    public int uploadBaseInfo(HashMap<String,String> infoMap,String sessionid) throws Exception {
        // The signature is the MD5 of the imei value followed by UPLOAD_KEY, with no timestamp
        // involved.
        String sign = MD5.getMD5String(infoMap.get("imei")+UPLOAD_KEY);

        // uuid comes from the global context rather than the map, and sessionid is sent as
        // phpsessid.
        String parameter = "do=device&sign="+sign
                +"&IMEI="+infoMap.get("imei")+"&agent_id="+infoMap.get("agent_id")+
                "&networkType="+infoMap.get("networkType")+"&cpuHz="+infoMap.get("cpuHz")+
                "&cpuCores="+infoMap.get("cpuCores")+"&totalMemory="+infoMap.get("totalMemory")
                +"&ipAdress="+infoMap.get("ipAdress")+"&androidVersion="+infoMap.get("androidVersion")+
                "&placeid="+infoMap.get("placeid")+"&cplaceid="+infoMap.get("cplaceid")+
                "&adid="+infoMap.get("adid")+"&uuid="+ Util.getDeviceParams(PelrovioBaseInfo.gContext)
                +"&phpsessid="+ sessionid;
        HttpCallResult result =callHttpRequestAndResponse(BASE_ACCOUNT_URL, "utf8", parameter, HttpUtility.HttpMethod.POST);
        transformsException(result);
        // The body must be a plain integer; null, surrounding whitespace or any other text throws
        // NumberFormatException.
        return Integer.parseInt(result.result);
    }

    public BBSUrl getBBSUrl(String game_id) throws Exception{

        // A GET with the query in the URL and a null body; unlike the signed calls it sends no
        // sign or time.
        String url = BASE_ACCOUNT_URL+"?do=bbsUrl&appid="+game_id;
        HttpCallResult result =callHttpRequestAndResponse(url, "utf8", null, HttpUtility.HttpMethod.GET);
        transformsException(result);
        return JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(BBSUrl.class), result.result);
    }

    public void zhtUpdate(final String agentId, final String siteId, final String gameId){
        // Runs on a new thread so the caller returns at once, and the response is discarded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only uid, gid and sid vary; referer and aid are sent empty and the remaining
                // fields are fixed.
                String parameter = "ref=deeplink&referer=&uid="+agentId
                        +"&gid="+gameId+"&aid=&sid="+siteId+"&rand=1&type=1&step=6&cplaceid=0";
                Log.i("pelrovio","zht parameter : "+parameter);
                callHttpRequestAndResponse("http://stats.example/index.html?"+parameter,"utf8",
                        "", HttpUtility.HttpMethod.GET);
            }
        }).start();
    }

    /**
     * 结果为空时重新请求
     * @return
     * @throws Exception
     */
    public LoginReturn getSendMsgResult() throws Exception{

        // An empty body, so no do action or other parameter is sent.
        String parameter = "";
        HttpCallResult results =callHttpRequestAndResponse(BASE_ACCOUNT_URL, "utf8", parameter, HttpUtility.HttpMethod.POST);
        transformsException(results);
        String result = results.result;
        // A null body repeats the same request by calling this method again; the repetition ends
        // with a non-null body or an exception thrown from the call or from transformsException.
        if (result == null){
            return getSendMsgResult();
        }else {
            return JsonUtility.createStrongObjectFromJSON(
                    ReflectionUtils.discoverType(LoginReturn.class), result);
        }
    }

    /**
     * 上传日志信息，开辟异步线程，不会阻塞主线程，但是异步线程上传完日志，直接销毁，不会检查，不会重试
     * @param log 此次上传的日志内容
     */
    public void upInfoToServerThread(String className,String log) {
        // Built on the caller's thread before the worker starts, so the time and global values are
        // captured at call time.
        final String parameter = getLogParamters(className, log, "info");
        new Thread(new Runnable() {
            @Override
            public void run() {
                callHttpRequestAndResponse(LOG_URL, "utf8", parameter, HttpUtility.HttpMethod.POST);
            }
        }).start();
    }
    /**
     * 上传错误日志信息，开辟异步线程，不会阻塞主线程，但是异步线程上传完日志，直接销毁，不会检查，不会重试
     * @param log 此次上传的日志内容
     */
    public void upErrorToServerThread(String className,String log) {
        // Same as the info variant, but with the level set to error.
        final String parameter = getLogParamters(className, log, "error");
        new Thread(new Runnable() {
            @Override
            public void run() {
                callHttpRequestAndResponse(LOG_URL, "utf8", parameter,
                        HttpUtility.HttpMethod.POST);
            }
        }).start();
    }


    /**
     * 上传日志信息
     * @param log 此次上传的日志内容
     */
    public void upInfoToServer(String className,String log){
        // Blocks the caller for the whole request, and the outcome is never inspected.
        String parameter = getLogParamters(className, log, "info");
        callHttpRequestAndResponse(LOG_URL, "utf8", parameter, HttpUtility.HttpMethod.POST);
    }

    /**
     * 上传日志信息
     * @param log 此次上传的日志内容
     */
    public void upErrorToServer(String className,String log) {
        // Synchronous error-level counterpart of upInfoToServer.
        String parameter = getLogParamters(className, log, "error");
        callHttpRequestAndResponse(LOG_URL, "utf8", parameter, HttpUtility.HttpMethod.POST);
    }

    /**
     * 封装上传参数
     * @param log
     * @return
     */
    private String getLogParamters(String className,String log,String level){
        // String.replace swaps every comma at once, so the loop body runs at most once; e.g.
        // "a,b,c" becomes "a-b-c". A null log throws NullPointerException here.
        while (log.contains(",")){
            log = log.replace(",", "-");
        }
        // Seconds, unlike the millisecond times used by the signed account calls.
        long time = System.currentTimeMillis()/1000;
        // Only log goes through Uri.encode; the other values come from the global context, the SDK
        // singletons and Build, and are appended as they are.
        String parameter = "time="+time
                +"&log="+ Uri.encode(log)
                +"&loglevel="+level
                +"&packagename="+PelrovioBaseInfo.gContext.getPackageName()
                +"&appid="+PelrovioPlatformCenter.getInstance().getAppId()
                +"&versionname="+ CommonFunctionUtils.getVersion(PelrovioBaseInfo.gContext)
                +"&versioncode="+ CommonFunctionUtils.getVersionCode(PelrovioBaseInfo.gContext)
                +"&class="+className
                +"&placeid="+ PelroVioConnectSDK.getInstance().getSite_id()
                +"&agentid="+PelroVioConnectSDK.getInstance().getAgent_id()
                +"&mtype="+ PelrovioPlatformCenter.getInstance().getAppChannel()
                +"&androidversion="+ android.os.Build.VERSION.RELEASE
                +"&phonebrand="+ Build.BRAND
                +"&phonemodel="+ Build.MODEL
                ;
        return parameter;
    }


}
