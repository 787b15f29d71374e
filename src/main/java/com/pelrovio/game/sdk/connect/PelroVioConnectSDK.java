/*
 * Singleton that the game's calls pass through. initSDK stores the game's callback, registers
 * sdkListener with XXSDK and sends an init request whose success stores the platform config and
 * then initialises XXSDK. Results coming back through sdkListener update the init flag or end the
 * session before the game's callback sees them. Pay params and role data are kept here for later
 * readers, and the lifecycle methods forward to XXSDK; initSDK has to come first, since the
 * callback and listener are set only there.
 */
package com.pelrovio.game.sdk.connect;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pelrovio.game.sdk.PelrovioPayParams;
import com.pelrovio.game.sdk.PelrovioUserExtraData;
import com.pelrovio.game.sdk.RenroRioCallBack;
import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.game.sdk.XXSDKListener;
import com.pelrovio.game.sdk.verify.PelrovioUser;
import com.pelrovio.gamesdk.AntiAddictionSystem;
import com.pelrovio.gamesdk.ControlCenter;
import com.pelrovio.gamesdk.LoginControl;
import com.pelrovio.gamesdk.MobilePlatformApplication;
import com.pelrovio.gamesdk.assistant.AssistantUtil;
import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.dialog.ExitDiglogFragment;
import com.pelrovio.gamesdk.floatView.FloatView;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.BaseData;
import com.pelrovio.gamesdk.net.model.LoginReturn;
import com.pelrovio.gamesdk.net.model.PlatFromInfo;
import com.pelrovio.gamesdk.net.service.BaseService;
import com.pelrovio.gamesdk.net.service.SystemService;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.statistics.util.ToastUtils;
import com.pelrovio.gamesdk.utils.PelrovioManage;
import com.pelrovio.report_tw.TwReportUtil;

/**
 * The hub behind PelrovioAPI: init, login, logout, pay, role data and lifecycle, and the SDK's
 * results handed on to the game's RenroRioCallBack.
 */
public class PelroVioConnectSDK {
    private static final String TAG = "pelrovio";
    private static PelroVioConnectSDK instance;

    /**
     * While this is null, results and logins are still handled here but nothing reaches the game.
     */
    private RenroRioCallBack mCallBack;
    /**
     * Set only by a code 1 result; nothing in this class sets it back to false, so a later logout
     * leaves it true.
     */
    private boolean isInit;
    /**
     * Replaced by each sdkPay call, null until the first one.
     */
    private PelrovioPayParams payParams;
    private PelrovioUserExtraData roleParams;

    public static PelroVioConnectSDK getInstance() {
        if (instance == null) {
            instance = new PelroVioConnectSDK();
        }
        return instance;
    }

    /**
     * XXSDK's results: init (1) marks the SDK ready, logout (8) ends the session; every result and
     * the logged-in user reach the game.
     */
    private final XXSDKListener sdkListener = new XXSDKListener() {
        @Override
        public void onResult(int code, String msg) {
            if (code == 1) {
                isInit = true;
            } else if (code == 8) {
                // endSession runs before the game is told, so the game's code 8 handler already
                // sees gSessionObj cleared.
                endSession();
            }
            if (mCallBack != null) {
                mCallBack.onResult(code, msg);
            }
        }

        @Override
        public void onAuthResult(PelrovioUser user) {
            // Reports go out and the countdown starts before the game's onLoginSuccess, so they
            // happen even if the game's handler throws.
            TwReportUtil.getInstantce().ods_uid_login_log(user.getUsername(), "" + user.getUserID());
            TwReportUtil.getInstantce().ods_sdk_heart_beat(true);
            AntiAddictionSystem.getDefault().startCountDown();
            // asks the platform whether this account may be upgraded (the account page's entry)
            LoginControl.getInstance().chackAccountUpgrade();
            if (mCallBack != null) {
                mCallBack.onLoginSuccess(user);
            }
        }
    };

    /**
     * Loads the platform's game config, then the channel plugins, whose init result tells the
     * game the SDK is ready.
     */
    public void initSDK(final Activity activity, RenroRioCallBack listener) {
        mCallBack = listener;
        // Shared global state: getAgent_id and getSite_id cast it back to Activity, so it must
        // hold one before they are called.
        PelrovioBaseInfo.gContext = activity;
        MobilePlatformApplication.getApp();
        XXSDK.getInstance().setSDKListener(sdkListener);
        PelrovioManage.getInstance().activateGame(activity);
        // parseInt throws NumberFormatException if the channel string is not a decimal integer,
        // and that happens before the init request is sent.
        TwReportUtil.getInstantce().startToInit(activity,
                Integer.parseInt(PelrovioPlatformCenter.getInstance().getAppChannel()), getoaid(), getSdkVersion());
        ControlCenter.getInstance().setDeeplink(activity.getIntent());
        // Asynchronous: initSDK returns before the reply, so isIsInit stays false until a code 1
        // result arrives.
        PelrovioHttpUtils.getInstance().postBASE_URL().addDo("init").build()
                .execute(new CallBackAdapter<PlatFromInfo>(PlatFromInfo.class) {
                    @Override
                    protected void onNext(PlatFromInfo info) {
                        // Stored before XXSDK.init runs, so PelrovioPlatformCenter answers from
                        // the loaded config during that call instead of from its empty default.
                        PelrovioPlatformCenter.getInstance().setGameInfo(info);
                        XXSDK.getInstance().init(activity);
                        SystemService.getInstance().update(activity);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // On failure XXSDK is never initialised and the game's callback hears
                        // nothing; only the toast shows the message.
                        Log.e(TAG, "init error ret is " + ret + " , msg is " + msg);
                        ToastUtils.toastShow(activity, msg);
                    }
                });
    }

    public boolean isIsInit() {
        return isInit;
    }

    public void sdkLogin(Activity activity) {
        PelrovioBaseInfo.gContext = activity;
        LoginControl.getInstance().login(activity);
    }

    public void sdkLogout(Activity activity) {
        // Code 8 is the logout result, and sdkListener ends the session when it receives it.
        XXSDK.getInstance().onResult(8, "logout success");
    }

    private void endSession() {
        LoginReturn session = PelrovioBaseInfo.gSessionObj;
        if (session != null) {
            TwReportUtil.getInstantce().ods_uid_offline_log(session.getUname(), session.getUid());
            TwReportUtil.getInstantce().ods_sdk_heart_beat(false);
        }
        AntiAddictionSystem.getDefault().stopCountDown();
        AssistantUtil.getDefault().stopCountDown();
        FloatView.getInstance().onDestroyFloatView();
        // Cleared only after the offline report above, which reads the name and uid from it.
        PelrovioBaseInfo.gSessionObj = null;
        XXSDK.getInstance().setUserNull();
    }

    public void sdkPay(Activity activity, PelrovioPayParams params) {
        payParams = params;
        // Stored before pay starts so getPayParams returns this order during the flow.
        ControlCenter.getInstance().pay(activity);
    }

    public PelrovioPayParams getPayParams() {
        return payParams;
    }

    /**
     * Keeps the role for pay and feedback, and reports it to the platform.
     */
    public void submitRoleInfo(Activity activity, PelrovioUserExtraData data) {
        roleParams = data;
        TwReportUtil.getInstantce().ods_game_behavior_log(data);
        // The uid goes out as an empty string when gSessionObj is null, so a role can be submitted
        // without a session.
        PelrovioHttpUtils.getInstance().post().url(BaseService.SUBMIT_GAME_ROLEINFO)
                .addParams("datatype", "" + data.getDataType())
                .addParams("server_id", data.getServerID())
                .addParams("server_name", data.getServerName())
                .addParams("role_id", data.getRoleID())
                .addParams("role_name", data.getRoleName())
                .addParams("role_level", data.getRoleLevel())
                .addParams("uid", PelrovioBaseInfo.gSessionObj == null ? "" : PelrovioBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData result) {
                        Log.i(TAG, "role info submitted");
                    }
                });
    }

    public PelrovioUserExtraData getRoleParams() {
        return roleParams;
    }

    public void sdkExit(Activity activity) {
        new ExitDiglogFragment(new ExitDiglogFragment.PelrovioExitListener() {
            @Override
            public void exitSuccess(int exitCode) {
                // The code chosen by the dialog becomes the result code the game receives.
                XXSDK.getInstance().onResult(exitCode, "exit success");
            }
        }).show(activity.getFragmentManager(), "退出确认");
    }

    public String getAgent_id() {
        // Throws ClassCastException if gContext holds a Context that is not an Activity; initSDK
        // and sdkLogin set it to an Activity.
        return CommonFunctionUtils.getAgentId((Activity) PelrovioBaseInfo.gContext);
    }

    public String getSite_id() {
        return CommonFunctionUtils.getSiteId((Activity) PelrovioBaseInfo.gContext);
    }

    public String getSdkVersion() {
        return PelrovioBaseInfo.gVersion;
    }

    public String getoaid() {
        return PelrovioBaseInfo.OAID;
    }

    public void onStart() {
        XXSDK.getInstance().onStart();
    }

    public void onPause() {
        XXSDK.getInstance().onPause();
    }

    public void onResume() {
        XXSDK.getInstance().onResume();
    }

    public void onNewIntent(Intent newIntent) {
        ControlCenter.getInstance().setDeeplink(newIntent);
        XXSDK.getInstance().onNewIntent(newIntent);
    }

    public void onStop() {
        XXSDK.getInstance().onStop();
    }

    public void onDestroy() {
        XXSDK.getInstance().onDestroy();
    }

    public void onRestart() {
        XXSDK.getInstance().onRestart();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        XXSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        XXSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        XXSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
