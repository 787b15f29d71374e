/*
 * Acts as a process-wide hub for the game SDK: during application attach it loads plugin
 * configuration and metadata, creates the application listeners named in the metadata, and then
 * relays application events to them. Activity lifecycle calls go to registered activity callbacks,
 * and result and login outcomes go to registered SDK listeners, each in registration order. The
 * configuration getters read fixed keys from the loaded params and fall back to a default when a
 * key is absent. Login posts an extLogin request whose success builds the current user and user
 * ID, which are then shared through getters. onAppAttachBaseContext must run before onAppCreate
 * and before the getters, and init must run before the plugins are used.
 */
package com.pelrovio.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.game.sdk.plugin.XinxinPay;
import com.pelrovio.game.sdk.plugin.XinxinUser;
import com.pelrovio.game.sdk.verify.PelrovioUser;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.ExtLoginResult;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.widget.PelrovioLoadingDialog;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton hub that forwards app and activity lifecycle events to registered plugins and
 * listeners, and runs the extLogin request that builds the current PelrovioUser.
 */
public class XXSDK {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
     * runOnMainThread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Activity passed to init; it is the fallback for running on the UI thread and is returned by
     * getContext.
     */
    private Activity context;

    private static XXSDK instance;

    /**
     * Filled from the plugin factory in onAppAttachBaseContext and null before that, which is why
     * every key getter below checks it for null.
     */
    public XXSDKParams developInfo;
    private Bundle metaData;

    /**
     * Set from the third-party user ID on a successful extLogin; null until then.
     */
    private String sdkUserID = null;  //用户ID

    /**
     * Built in the extLogin success callback and cleared by setUserNull.
     */
    private PelrovioUser user = null;
    public Application application;

    private GetToketResultCallBack getToketResultCallBack;
    private XXSDK() {
    }

    public static XXSDK getInstance() {
        if (instance == null) {
            instance = new XXSDK();
        }

        return instance;
    }
    public XXSDKParams getSDKParams() {
        return developInfo;
    }
    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * Prefix passed to XXSDKTools when it looks up the application's logic channel.
     */
    private static final String LOGIC_CHANNEL_PREFIX = "duoyuchannel_";
    /**
     * Cached logic channel; 0 means none was found, so the lookup repeats on each call until a
     * positive value is read.
     */
    private int channel;
    /**
     * 获取逻辑渠道
     */
    public int getLogicChannel() {
        if (channel > 0) {
            return channel;
        }
        // Only positive values stay cached, and a missing channel yields 0. A non-numeric string
        // makes Integer.valueOf throw NumberFormatException.
        String chStr = XXSDKTools.getLogicChannel(application, LOGIC_CHANNEL_PREFIX);
        if (!TextUtils.isEmpty(chStr)) {
            channel = Integer.valueOf(chStr);
        }else{
            channel=0;
        }
        return channel;
    }

    public int getCurrChannel(){
        // Returns 0 when the params are not loaded yet or the DY_Channel key is absent.
        if(developInfo != null && developInfo.contains(DEVELOPENT_CHANNEL)) {
            return developInfo.getInt(DEVELOPENT_CHANNEL);
        }else{
            return 0;
        }
    }
    private static final String DEVELOPENT_CHANNEL = "DY_Channel";

    public int getAppID(){
        if(developInfo != null && developInfo.contains(DEVELOPENT_APPID)) {
            return developInfo.getInt(DEVELOPENT_APPID);
        }else{
            return 0;
        }
    }
    private static final String DEVELOPENT_APPID = "DY_APPID";

    public String getAppKey(){
        // Returns an empty string, not null, when the key is absent.
        if(developInfo != null && developInfo.contains(DEVELOPENT_APPKEY)) {
            return developInfo.getString(DEVELOPENT_APPKEY);
        }else{
            return "";
        }
    }
    private static final String DEVELOPENT_APPKEY = "DY_APPKEY";
    public boolean isAuth(String extension){
        // An extension whose platflag is "1" is authorized at once. Otherwise, or when the JSON
        // does not parse, the result depends only on whether DY_AUTH_URL is configured. Example:
        // {"platflag":"1"} gives true, while {"platflag":"0"} with no DY_AUTH_URL key gives false.
        try {
            String platflag = (new JSONObject(extension)).optString("platflag");
            if (platflag.equals("1")) {

                Log.i("pelrovio", "gt flag : " + platflag);
                return true;
            } else {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getAuthURL() == null ? false : true;
    }
    public String getAuthURL(){
        if(developInfo != null && developInfo.contains(DEVELOPENT_AUTHURL)) {
            return developInfo.getString(DEVELOPENT_AUTHURL);
        }else{
            // Null means no auth URL key is configured; isAuth relies on this.
            return null;
        }
    }
    private static final String DEVELOPENT_AUTHURL = "DY_AUTH_URL";
    public String getSDKVersionCode(){
        if(developInfo != null && developInfo.contains(DEVELOPENT_SDK_VERSION_CODE)) {
            return developInfo.getString(DEVELOPENT_SDK_VERSION_CODE);
        }else{
            return "";
        }
    }
    private static final String DEVELOPENT_SDK_VERSION_CODE = "DY_SDK_VERSION_CODE";

    /**
     * Listeners receive onResult and onAuthResult in registration order.
     */
    private List<XXSDKListener> listeners = new ArrayList<XXSDKListener>();
    private List<XXActivityCallback> activityCallbacks = new ArrayList<XXActivityCallback>(1);
    private List<XXApplicationListener> applicationListeners = new ArrayList<XXApplicationListener>(2);

    public void setSDKListener(XXSDKListener listener) {
        // Null and already-registered listeners are ignored, so each listener is notified once per
        // event.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }
    public void setActivityCallback(XXActivityCallback callback) {

        // Same rule as setSDKListener: no nulls and no duplicates.
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }


    public Application getApplication() {
        return application;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public PelrovioUser getUser() {
        return user;
    }
    /**
     * After this, getUser returns null until the next successful extLogin; sdkUserID is left
     * unchanged.
     */
    public void setUserNull(){
        user = null;
    }

    /**
     * Forwards creation to the listeners built in onAppAttachBaseContext, so it reaches them only
     * if that method ran first.
     */
    public void onAppCreate(Application application) {
        this.application=application;
        for (XXApplicationListener lis : applicationListeners) {
            lis.onXxProxyCreate();
        }
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        // Clearing first keeps a repeated attach from registering the same listeners twice.
        applicationListeners.clear();
        try {
            // A missing plugin config file is only logged; the params and metadata are still read
            // below.
            XXPluginFactory.getInstance().loadPluginInfo(base);
        } catch (FileNotFoundException e) {
            Log.w("pelrovio", "fail to load xinxin_plugin_config.xml");
        }
        developInfo = XXPluginFactory.getInstance().getSDKParams(base);
        metaData = XXPluginFactory.getInstance().getMetaData(base);

        // metaData is used without a null check, so getMetaData must return a Bundle here.
        if (metaData.containsKey(APP_PROXY_NAME)) {

            String proxyApplicationNames = metaData.getString(APP_PROXY_NAME);
            Log.i("pelrovio", "proxyApplicationNames : " + proxyApplicationNames);
	        // Proxy names are comma separated; empty pieces such as the one in "A,,B" are skipped,
	        // and names that fail to load are left out.
	        String[] proxyApps = proxyApplicationNames.split(",");
	        for (String proxy: proxyApps) {
	        	if(!TextUtils.isEmpty(proxy)) {
	        		Log.d("pelrovio", "add a new application listener:"+proxy);
	                XXApplicationListener listener = newApplicationInstance(application, proxy);
	                if (listener != null) {
	                    applicationListeners.add(listener);
	                }
	        	}
	        }
        }
        // The game application listener is added after all the proxies, so it receives each
        // forwarded event last.
        if(metaData.containsKey(APP_GAME_NAME)) {
            String gameAppName = metaData.getString(APP_GAME_NAME);
            XXApplicationListener listener = newApplicationInstance(application, gameAppName);
            if(listener != null) {
                Log.e("pelrovio", "add a game application listener:" + gameAppName);
                applicationListeners.add(listener);
            }
        }

        // attachBaseContext is forwarded only after the full list is built.
        for (XXApplicationListener lis : applicationListeners) {
            lis.onXxProxyAttachBaseContext(base);
        }
    }
    /**
     * Prefix for relative class names: ".App" becomes "com.a.b.c.b.App".
     */
    private static final String DEFAULT_PKG_NAME = "com.a.b.c.b";
    private static final String APP_PROXY_NAME = "PELROVIO_APPLICATION_PROXY_NAME";
    private static final String APP_GAME_NAME = "PELROVIO_Game_Application";

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (XXApplicationListener lis : applicationListeners) {
            lis.onXxProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Loads the named class by reflection and creates it through its no-argument constructor.
     * Returns null when the name is null or empty, the class is missing, or it cannot be
     * instantiated; the caller skips a null result. A class that does not implement
     * XXApplicationListener makes the cast throw ClassCastException, which is not caught here.
     */
    private XXApplicationListener newApplicationInstance(Application application, String proxyAppName) {
        XXApplicationListener listener = null;
        if (proxyAppName != null && !XXSDKTools.isNullOrEmpty(proxyAppName)) {
            if (proxyAppName.startsWith(".")) {
                proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
            }
            try {
                Class<?> clazz = Class.forName(proxyAppName);
                listener = (XXApplicationListener) clazz.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return listener;
    }

    /**
     * Stores the activity, then initializes the user plugin before the pay plugin. If the user
     * plugin throws, pay init is skipped and the exception is only printed.
     */
    public void init(final Activity context) {
        this.context = context;
        try {
            XinxinUser.getInstance().init();
            XinxinPay.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posting always queues the runnable, so it runs later even when called on the main thread.
     */
    public void runOnMainThread(Runnable runnable) {

        if (mainThreadHandler != null)
            mainThreadHandler.post(runnable);
        else if (context != null) {
            context.runOnUiThread(runnable);
        }
    }

    public Activity getContext() {
        return context;
    }

    /**
     * Reports a code and message to every SDK listener; loginServer uses code 5 for an extLogin
     * failure.
     */
    public void onResult(int code, String msg) {
        for (XXSDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    /**
     * 通知服务器，玩家已登录
     * @param result 渠道SDK登录后可获取的部分或全部信息，以JSON形式组织起来
     */
    public void onLoginResult(String result) {
        // PelrovioBaseInfo.gContext must be an Activity, or this cast throws.
        PelrovioLoadingDialog.showDialogForLoading((Activity)PelrovioBaseInfo.gContext,
                "正在登录服务器，请等待",
                true);
        // The request is sent after the loading dialog is shown.
        loginServer(result);
    }

    /**
     * Posts do=extLogin with the session ID, the app channel and the channel's login extension.
     * Success replaces the current user and notifies listeners through onAuthResult; failure goes
     * to onResult.
     */
    public void loginServer(String extension) {
        // 会话ID
        String phpsessid = "";
        // Without a session object, an empty session ID is sent.
        if(PelrovioBaseInfo.gSessionObj==null){
            phpsessid = "";
        }else{
            phpsessid = PelrovioBaseInfo.gSessionObj.getSessionid();

        }
        PelrovioHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("extLogin")
                .addParams("phpsessid", phpsessid)
                .addParams("mtype", PelrovioPlatformCenter.getInstance().getAppChannel())
                .addParams("extension",extension)
                .build()
                .execute(new CallBackAdapter<ExtLoginResult>(ExtLoginResult.class) {
                    @Override
                    protected void onNext(ExtLoginResult extlogin) {
                        // RequestCall has closed the loading dialog of this do= request before
                        // either callback runs.
                        PelrovioLoadingDialog.cancelDialogForLoading();
                        sdkUserID = extlogin.getThirdUserID();
                        // The user ID must be a decimal integer string, or Integer.parseInt throws
                        // NumberFormatException inside the callback.
                        user = new PelrovioUser(Integer.parseInt(extlogin.getUserID()),
                                extlogin.getThirdUserID(),
                                extlogin.getUsername(),
                                extlogin.getThirdUsername(),
                                extlogin.getToken(),
                                extlogin.getExtension());

                        // Session flags are applied only when present and non-empty, and each must
                        // parse as an integer.
                        if(PelrovioBaseInfo.gSessionObj !=null&&PelrovioBaseInfo.gSessionObj.getFcm()!=null &&!TextUtils.isEmpty(PelrovioBaseInfo.gSessionObj.getFcm())) {
                            user.setAuthentication(Integer.parseInt(PelrovioBaseInfo.gSessionObj.getFcm()));
                        }

                        if(PelrovioBaseInfo.gSessionObj !=null&&PelrovioBaseInfo.gSessionObj.getBindPhone()!=null && !TextUtils.isEmpty(PelrovioBaseInfo.gSessionObj.getBindPhone())) {
                            user.setBindPhone(Integer.parseInt(PelrovioBaseInfo.gSessionObj.getBindPhone()));
                        }
                        // Listeners see the user only after both flags are applied.
                        for(XXSDKListener listener : listeners)
                            listener.onAuthResult(user);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        Log.i("pelrovio", "extLogin error ret is + "+ret+" , msg is "+msg);
                        // String concatenation turns a null message into "null".
                        onResult(5, "" + msg);
                    }
                });

    }


    /**
     * This method and the lifecycle methods below pass their arguments unchanged to every activity
     * callback, in registration order.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onCreate(savedInstanceState);
            }
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onPause() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume() {

        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
            if (activityCallbacks.size() == 0) {
            }
        }

    }

    public void onNewIntent(Intent newIntent) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(newIntent);
            }
        }
    }

    public void onStop() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    public void onDestroy() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * The arrays are passed on as received, so every callback shares the same permission and
     * result arrays.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus){
        if(activityCallbacks != null){
            for(XXActivityCallback callback: activityCallbacks){
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    /**
     * Single-method callback that takes one boolean result; an instance is held through
     * setGetToketResultCallBack.
     */
    public interface GetToketResultCallBack {
        public void getTokenResult(boolean hasToken);
    }

    /**
     * Replaces any earlier callback; passing null clears it.
     */
    public void setGetToketResultCallBack(GetToketResultCallBack toketResultCallBack) {
        this.getToketResultCallBack = toketResultCallBack;
    }

}
