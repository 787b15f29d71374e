/*
 * Gives games one singleton entry point. initSDK stores the activity as the shared gContext and
 * checks the network. Unless consent is already saved under the "duoyutips" preference, it shows a
 * BeforeInitDialog: agreeing saves consent and initializes PelroVioConnectSDK, and disagreeing
 * opens the exit dialog. login, pay and submitExtendData check network, init state, session or
 * data type before forwarding. Account and session queries go to ControlCenter, and lifecycle
 * callbacks pass straight to PelroVioConnectSDK.
 */
package com.pelrovio.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.pelrovio.game.sdk.PelrovioPayParams;
import com.pelrovio.game.sdk.RenroRioCallBack;
import com.pelrovio.game.sdk.PelrovioUserExtraData;
import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.game.sdk.verify.PelrovioUser;
import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.dialog.BeforeInitDialog;
import com.pelrovio.gamesdk.dialog.ExitDiglogFragment;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.utils.SPUtils;
import com.pelrovio.logreport.LogReportUtils;

/**
 * Public entry point for games. Most calls forward to PelroVioConnectSDK or ControlCenter.
 */
public class PelrovioAPI {

    //屏幕方向　
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;//  竖屏
    /**
     * These three values are what setScreenOrientation accepts; ControlCenter maps each to a
     * sensor-driven ActivityInfo orientation.
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;// 横屏
    public static final int SCREEN_ORIENTATION_AUTO = 2;// 自动

    /**
     * Kept so that initSDK can tell whether its consent dialog is already showing.
     */
    private BeforeInitDialog beforeInitDialog;

    private static PelrovioAPI mInstance = null;

    private PelrovioAPI() {
    }

    /**
     * The private constructor leaves this as the only way to get an instance; it is made on the
     * first call.
     */
    public static PelrovioAPI getInstance() {
        if (mInstance == null) {
            mInstance = new PelrovioAPI();
        }
        return mInstance;
    }

    public void initSDK(final Activity activity, final RenroRioCallBack listener) {
        // The SDK's screens look their resources up through this context, the consent dialog too.
        PelrovioBaseInfo.gContext = activity;
        // Without network, initialization stops after a toast, with gContext already set.
        if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
            Toast.makeText(activity, "网络错误，请检查网络环境", Toast.LENGTH_SHORT).show();
            return;
        }
        // The stored consent flag reads false when never set; true skips the dialog and
        // initializes at once.
        boolean isShow = (boolean) SPUtils.get(activity, "duoyutips", false);
        if (isShow) {
            PelroVioConnectSDK.getInstance().initSDK(activity, listener);
        } else {
            // Ignores repeated calls while the consent dialog is already on screen; a dialog not
            // made yet or already closed has none.
            if (beforeInitDialog != null && beforeInitDialog.getDialog() != null && beforeInitDialog.getDialog().isShowing()) {
                //对弹窗是否正在显示进行防抖动校验
                return;
            }
            beforeInitDialog = new BeforeInitDialog(new BeforeInitDialog.BeforeInitListener() {
                @Override
                public void onAgree() {
                    // Consent is saved before init, so later launches skip the dialog whatever
                    // init does.
                    SPUtils.put(activity, "duoyutips", true);
                    PelroVioConnectSDK.getInstance().initSDK(activity, listener);
                }

                @Override
                public void onDisAgree() {
                    // Declining opens the exit confirmation. Only resultCode 34 ends the process
                    // with System.exit(-1); any other code leaves the app running uninitialized.
                    exit(activity, new ExitDiglogFragment.PelrovioExitListener() {
                        @Override
                        public void exitSuccess(int resultCode) {
                            if (resultCode == 34) {
                                System.exit(-1);
                            }
                        }
                    });
                }
            });
            beforeInitDialog.show(activity.getFragmentManager(), "beforeInitDialog");
        }
    }

    /**
     * 登陆
     */
    public void login(Activity activity) {
        if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
            Toast.makeText(activity, "网络错误，请检查网络环境", Toast.LENGTH_SHORT).show();
            return;
        }
        // Login before initialization has finished gets a toast instead of a login screen.
        if (!PelroVioConnectSDK.getInstance().isIsInit()) {
            Toast.makeText(activity, "SDK未初始化！！", Toast.LENGTH_SHORT).show();
            return;
        }
        PelroVioConnectSDK.getInstance().sdkLogin(activity);
    }

    public void logout(Activity activity) {
        PelroVioConnectSDK.getInstance().sdkLogout(activity);
    }

    public void exit(Activity activity, ExitDiglogFragment.PelrovioExitListener exitListener) {
        ExitDiglogFragment exit = new ExitDiglogFragment(exitListener);
        exit.show(activity.getFragmentManager(), "退出确认");
    }

    /**
     * 提交角色信息
     */
    public void submitExtendData(Activity activity, PelrovioUserExtraData pelrovioUserExtraData) {

        // Data types 0 to 5 pass. Any other value is logged and dropped, and the game gets no
        // callback.
        if (pelrovioUserExtraData.getDataType() < 0 || pelrovioUserExtraData.getDataType() > 5) {
            Log.e("--------------------如果你看到这个检查下面的错误信息------------------------");
            Log.e("role submitt error because dataType error!!!");
            Log.e("--------------------------------------------------------------------------");
            return;
        }

        PelroVioConnectSDK.getInstance().submitRoleInfo(activity, pelrovioUserExtraData);
    }


    public void pay(Activity activity, PelrovioPayParams params) {
        if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
            Toast.makeText(activity, "网络错误，请检查网络环境", Toast.LENGTH_SHORT).show();
            return;
        }
        // Pay is refused while gSessionObj is null.
        if (PelrovioBaseInfo.gSessionObj == null) {
            Toast.makeText(activity, "您尚未登陆", Toast.LENGTH_SHORT).show();
            return;
        }
        PelroVioConnectSDK.getInstance().sdkPay(activity, params);
    }

    /**
     * Does nothing.
     */
    @Deprecated
    public void onLauncherCreate(Activity activity) {
    }

    /**
     * Forwards to ControlCenter.getAccount, which requires a login.
     */
    public String getAccountName(Context context) {
        return ControlCenter.getInstance().getAccount(context);
    }

    public void setScreenOrientation(int screenOrientation) {
        ControlCenter.getInstance().setScreenOrientation(screenOrientation);
    }

    public String getSessionId(Context context) {
        return ControlCenter.getInstance().getSessionId(context);
    }

    /**
     * Returns null when XXSDK has no user.
     */
    public String getUid() {
        return ControlCenter.getInstance().getUserID();
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public PelrovioUser getUserInfo() {
        return ControlCenter.getInstance().getUserInfo();
    }

    public void authentication(Activity activity) {
        ControlCenter.getInstance().authentication(activity);
    }

    /**
     * 打印sdk版本
     */
    public void printVersion() {
        Log.i(PelroVioConnectSDK.getInstance().getSdkVersion());
    }

    /**
     * 获取oaid
     *
     * @return oaid
     */
    public String getOaidFormSdk() {
        return PelroVioConnectSDK.getInstance().getoaid();
    }


    /**
     * Each lifecycle hook from here on forwards unchanged to PelroVioConnectSDK.
     */
    public void onStart() {
        PelroVioConnectSDK.getInstance().onStart();
    }

    public void onPause() {
        PelroVioConnectSDK.getInstance().onPause();
    }

    public void onResume() {
        PelroVioConnectSDK.getInstance().onResume();
    }

    public void onNewIntent(Intent newIntent) {
        PelroVioConnectSDK.getInstance().onNewIntent(newIntent);
    }

    public void onStop() {
        PelroVioConnectSDK.getInstance().onStop();
    }

    public void onDestroy() {
        PelroVioConnectSDK.getInstance().onDestroy();
    }

    public void onRestart() {
        PelroVioConnectSDK.getInstance().onRestart();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PelroVioConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Permission results go first to PelroVioConnectSDK and then to LogReportUtils.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PelroVioConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        //日志上报
        LogReportUtils.getDefault().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    @Deprecated
    public void onConfigurationChanged(Configuration newConfig) {
        PelroVioConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Deprecated
    public void onSaveInstanceState(Bundle outState) {
        PelroVioConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    @Deprecated
    public void onWindowFocusChanged(boolean hasFocus) {
        PelroVioConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }


    /**
     * 初始化
     */
    @Deprecated
    public void initSDK(Activity activity, Bundle bundle, RenroRioCallBack listener) {
        // The Bundle is ignored; this overload logs and calls the two-argument initSDK.
        Log.i("-----------begin pelrovio sdk init-------------");
        initSDK(activity, listener);
    }

    /**
     * Does nothing.
     */
    @Deprecated
    public void onLauncherNewIntent(Intent intent) {
    }

    @Deprecated
    public void exit(Activity activity) {
        // Unlike the overload that takes a listener, this hands exit to PelroVioConnectSDK instead
        // of showing ExitDiglogFragment here.
        PelroVioConnectSDK.getInstance().sdkExit(activity);
    }

}
