/*
 * Serves the queries and actions that PelrovioAPI forwards. Login state, account, session id, uid
 * and user info come from the shared PelrovioBaseInfo.gSessionObj and XXSDK's user. It also opens
 * the payment and authentication dialogs, stores a screen orientation and handles a deeplink
 * float. Most methods assume a login has filled gSessionObj, and several cast a Context or
 * gContext to Activity to reach its fragment manager. setDeeplink queues two messages on
 * popupHandler: one creates the float after a second, and one removes it after
 * showDeeplinkFloatTime.
 */
package com.pelrovio.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.game.sdk.verify.PelrovioUser;
import com.pelrovio.gamesdk.dialog.AuthenticationDialog;
import com.pelrovio.gamesdk.dialog.PayDialog;
import com.pelrovio.gamesdk.dialog.PayNewDialog;
import com.pelrovio.gamesdk.floatlink.PelrovioDeeplinkFloat;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;

/**
 * Session queries, payment dialogs, orientation and deeplink handling behind PelrovioAPI.
 */
public class ControlCenter {
    /**
     * Made on the first getInstance call and kept from then on.
     */
    private static ControlCenter instance;
    private static final String TAG = "pelrovio-ControlCenter";

    private Activity mActivity;

    public static ControlCenter getInstance() {
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    /**
     * How long the deeplink float stays up: 1,800,000 ms, which is thirty minutes, counted from
     * setDeeplink.
     */
    private int showDeeplinkFloatTime = 1000 * 60 * 30;

    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that first calls getInstance. Message 0 creates the float and message 1 removes it.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                PelrovioDeeplinkFloat.getInstance().createFloat((Activity) PelrovioBaseInfo.gContext);
            } else if (msg.what == 1) {
                PelrovioDeeplinkFloat.getInstance().destroyLinkFloat();
            }
        }
    };

    /**
     * 是否登陆
     *
     * @return true：已登陆 其他：未登录
     */
    public boolean isLogin(Context context) {
        // Concatenating the uid onto "" never gives an empty string, so any existing session
        // counts as logged in; context is not used.
        boolean result = false;
        if (PelrovioBaseInfo.gSessionObj != null) {
            String account = "" + PelrovioBaseInfo.gSessionObj.getUid();
            if (!TextUtils.isEmpty(account)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 获取账号名
     *
     * @return String:account
     */
    public String getAccount(Context context) {
        // Requires a login, because gSessionObj is read without a null check.
        return PelrovioBaseInfo.gSessionObj.getUname();
    }

    /***
     * 平台币充值
     */
    public void pay(Context ctx) {
        // Any exception while showing, such as ctx not being an Activity, is printed and
        // swallowed, so the caller sees nothing.
        try {
            PayDialog payDialog = new PayDialog();
            payDialog.show(((Activity) ctx).getFragmentManager(), "xxPayDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 充值跳转页
     */
    public void newPay(Context ctx) {

        // Unlike pay, a failure here propagates to the caller.
        PayNewDialog payNewDialog = new PayNewDialog();
        payNewDialog.show(((Activity) ctx).getFragmentManager(), "xxPayNewDialog");
    }

    /**
     * Only stores the mapped value in PelrovioBaseInfo.screenOrientation; nothing is applied to an
     * Activity here.
     */
    public void setScreenOrientation(int orientation) {
        int realOrientation;
        // Maps PelrovioAPI's orientations to sensor-based ones. Unknown values fall back to SENSOR.
        switch (orientation) {
            case PelrovioAPI.SCREEN_ORIENTATION_PORTRAIT:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case PelrovioAPI.SCREEN_ORIENTATION_LANDSCAPE:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            case PelrovioAPI.SCREEN_ORIENTATION_AUTO:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
            default:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
        }
        PelrovioBaseInfo.screenOrientation = realOrientation;
    }

    /**
     * 上报游戏信息
     *
     * @param serverID
     */
    public void uploadGameInfo(final String serverID) {
        // The upload runs on a new thread each call, off the caller's thread; uploads run one at a time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (ControlCenter.this) {
                    // The account name is read when the thread runs, not when uploadGameInfo was
                    // called.
                    LoginControl.getInstance().startUploadInfo(PelrovioBaseInfo.gSessionObj.getUname(), serverID);
                }
            }
        }).start();
    }

    public void autoLogin(Context context, String account, String password, String sessionid, boolean isInput) {
        LoginControl.getInstance().startAutoLogin(context, account, password, sessionid, isInput);
    }

    /**
     * 获取SessionId
     *
     * @param context
     * @return 登陆失败或没有登陆时返回null 登陆成功时返回SessionId
     */
    public String getSessionId(Context context) {
        // Both a session and XXSDK's user must exist, and the token comes from that user, not from
        // gSessionObj.
        if (isLogin(context) == false) {
            return null;
        }
        if (XXSDK.getInstance().getUser() != null) {
            return XXSDK.getInstance().getUser().getToken();
        } else {
            return null;
        }

    }

    /***
     * 获取UserID
     *
     * @return
     */
    public String getUserID() {
        // The check is on XXSDK's user, but the uid is read from gSessionObj.
        if (XXSDK.getInstance().getUser() != null) {
            return "" + PelrovioBaseInfo.gSessionObj.getUid();
        } else {
            return null;
        }

    }

    /**
     * A new registration logs in through the same auto-login path.
     */
    public void registerSuccess(Context context, String account, String password, String sessionid, boolean isInput) {
        autoLogin(context, account, password, sessionid, isInput);
    }

    /***
     * 获取用户信息
     *
     * @return
     */
    public PelrovioUser getUserInfo() {
        PelrovioUser pelrovioUser = XXSDK.getInstance().getUser();
        if (pelrovioUser != null) {
            // fcm and bindPhone are numeric strings, copied into the user only when present. A
            // non-numeric value makes Integer.parseInt throw NumberFormatException.
            if (PelrovioBaseInfo.gSessionObj != null && PelrovioBaseInfo.gSessionObj.getFcm() != null && !TextUtils.isEmpty(PelrovioBaseInfo.gSessionObj.getFcm())) {
                pelrovioUser.setAuthentication(Integer.parseInt(PelrovioBaseInfo.gSessionObj.getFcm()));
            }

            if (PelrovioBaseInfo.gSessionObj != null && PelrovioBaseInfo.gSessionObj.getBindPhone() != null && !TextUtils.isEmpty(PelrovioBaseInfo.gSessionObj.getBindPhone())) {
                pelrovioUser.setBindPhone(Integer.parseInt(PelrovioBaseInfo.gSessionObj.getBindPhone()));
            }
        }

        return pelrovioUser;
    }

    public void authentication(Activity context) {
        if (!isLogin(context)) {// 没登陆
            Log.i("未登陆，实名你个头");
            return;
        }
        // 已经登陆过，看是否实名认证
        if (XXSDK.getInstance().getUser() != null) {
            // fcm is parsed without a null check. 0 opens the authentication dialog, and any other
            // number shows a toast.
            int authentication = Integer.parseInt(PelrovioBaseInfo.gSessionObj.getFcm());// 0 为未认证
            if (authentication == 0) {
                AuthenticationDialog authenticationDialog = new AuthenticationDialog();
                authenticationDialog.show(context.getFragmentManager(), "authenticationDialog");
            } else {
                Toast.makeText(context, "你已经实名认证过了", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setDeeplink(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            Log.i("xxDeeplink", uri.toString() + ":" + uri.getHost());
            try {
                // os and type come from the URI query. A missing or non-numeric one throws into
                // the catch, so nothing is shown; only os=1 with type=1 shows the float.
                int os = Integer.valueOf(uri.getQueryParameter("os"));
                int type = Integer.valueOf(uri.getQueryParameter("type"));
                Log.i("xxDeeplink", "dispatchUribuffer:" + os + "type:" + type);
                if (os == 1 && type == 1) {
                    // The float appears 1000 ms from now and is removed 1,800,000 ms from now. A
                    // second deeplink queues another pair alongside the first.
                    popupHandler.sendEmptyMessageDelayed(0, 1000);
                    popupHandler.sendEmptyMessageDelayed(1, showDeeplinkFloatTime);
                }
            } catch (Exception e) {
                Log.e(TAG, "Uri Parse Error");
            }
        }
    }
}
