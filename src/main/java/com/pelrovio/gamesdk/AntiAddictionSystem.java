/*
 * Runs a repeating timer that, for logged-in minors under the FORCE login switch, reports play
 * time to the server every five minutes and reacts to its answer. startCountDown reads the
 * remaining time from the shared session in PelrovioBaseInfo, and each tick calls clockInGame,
 * which posts setClockIn. A success writes the returned game time and adult flag back into the
 * session and may stop the timer. A failure code goes to dealAntiAddiction, which can stop
 * counting and show a tips dialog through showTipsDialog. GAMETIME and mTimer are static, so every
 * instance shares one countdown.
 */
package com.pelrovio.gamesdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.dialog.AntiAddicationTipsDialog;
import com.pelrovio.gamesdk.dialog.AuthenticationDialog;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.ClockInReturn;
import com.pelrovio.gamesdk.net.status.ErrorCode;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 *  防沉迷游戏计时
 */

public class AntiAddictionSystem {
    public static final int ONEMIN = 1 * 60 * 1000;// 一分钟(ms)，计时任务的最小延迟
    public static final int PERIOID = 5 * 60;// 防沉迷游戏计时周期(s)

    public static final String Tag = "PELROVIO-AntiAddiction";
    
    public static final int NONEED = 1;// 不需要防沉迷
    public static final int VOLUNTARILY = 2;// 自愿防沉迷
    public static final int FORCE = 3;// 强制防沉迷

    /**
     * Seeded from the session in startCountDown and from each clock-in result. The default branch
     * of dealAntiAddiction lowers it by PERIOID for each failed request, so it can go below zero.
     */
    private static int GAMETIME = 0;// 剩余游戏时长(s)
    /**
     * At most one timer runs: startCountDown cancels the old one first, and stopCountDown sets
     * this to null so a second stop does nothing.
     */
    private static Timer mTimer = null;//防沉迷游戏计时
    
    private static AntiAddictionSystem defaultInstance = null;

    /**
     * Creates the shared instance on first call; the class lock stops two threads that both saw
     * null from each making one.
     */
    public static AntiAddictionSystem getDefault() {
        if (defaultInstance == null) {
            synchronized (AntiAddictionSystem.class) {
                if (defaultInstance == null) {
                	defaultInstance = new AntiAddictionSystem();
                }
            }
        }
        return defaultInstance;
    }
    
    /**
     * The last tips dialog shown; showTipsDialog dismisses it before adding a new one.
     */
    AntiAddicationTipsDialog antiAddicationTipsDialog;
  
    /**
     * Restarts counting from the session's current game time and returns without a timer when no
     * one is logged in.
     */
    public void startCountDown() {
        if (PelrovioBaseInfo.gSessionObj == null) {
        	Log.i(Tag,"user has not login!");
            return;
        }

        // Cancelling first keeps a repeated start from leaving two timers ticking against the same
        // GAMETIME.
        stopCountDown();

        GAMETIME = PelrovioBaseInfo.gSessionObj.getGame_time();
        
        Log.i(Tag,"start AntiAddiction task!----> switch:" + PelrovioBaseInfo.gSessionObj.getSm_s().getLogin() + "; time:" + GAMETIME);
        
        // Counting runs only when the login switch is FORCE and the user is not marked adult
        // (adult == 1). Everyone else gets no timer.
        if (PelrovioBaseInfo.gSessionObj.getSm_s().getLogin() >= FORCE && PelrovioBaseInfo.gSessionObj.getAdult() != 1) {
            mTimer = new Timer();
            // Capped at one period. For example, GAMETIME 120 gives 120 and GAMETIME 900 gives
            // 300 (seconds); the first clock-in comes then, and not before one minute.
            int delayTime = PERIOID > GAMETIME ? GAMETIME : PERIOID;
            Log.i(Tag, "delayTime:" + delayTime);
            // The task runs on the Timer's own background thread. The first run waits
            // delayTime*1000 ms, raised to ONEMIN: delayTime 20 gives 60000, and zero or less also
            // gives 60000. Runs then repeat every 300000 ms until cancelled.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                	clockInGame();
                }
            }, delayTime * 1000 > ONEMIN ? delayTime * 1000 : ONEMIN, PERIOID * 1000);
        } else {
        	Log.i(Tag,"you are the adult! can start AntiAddiction task!");
        }
    }
  
    public void stopCountDown() {
    	if(mTimer != null){
    		Log.i(Tag,"stop AntiAddiction task!----> time:  " + GAMETIME + " s");
            mTimer.cancel();
            mTimer = null;
    	}
    }

    /**
     * 校验玩家防沉迷 用于计时 每5分钟一次
     */
    private void clockInGame() {
        // A tick without network is skipped rather than retried, so the next try comes one period
        // later with GAMETIME unchanged.
        if (!CommonFunctionUtils.isNetWorkAvailable(PelrovioBaseInfo.gContext)) {
        	Log.i("当前网络状态差！！");
            return;
        }
        // Posts the setClockIn action with the session's name, uid and session id; the callback
        // decides what happens to the timer.
        PelrovioHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("setClockIn")
                .addParams("uname", PelrovioBaseInfo.gSessionObj.getUname())
                .addParams("uid", PelrovioBaseInfo.gSessionObj.getUid())
                .addParams("phpsessid", PelrovioBaseInfo.gSessionObj.getSessionid())
                .build()
                .execute(new CallBackAdapter<ClockInReturn>(ClockInReturn.class) {
                    @Override
                    protected void onNext(ClockInReturn result) {
                        // Any exception while applying the result, such as a null session, is only
                        // logged, and the timer keeps running.
                        try {
                            // Writing the result into the shared session lets a later
                            // startCountDown or showTouristTips see the server's figures.
                            PelrovioBaseInfo.gSessionObj.setGame_time(result.getGame_time());
                            PelrovioBaseInfo.gSessionObj.setAdult(result.getAdult());

                            GAMETIME = result.getGame_time();
                            Log.i(Tag,"remind time : " + GAMETIME + " s");
                            // Counting stops once the switch drops below FORCE or the server
                            // reports the user as adult.
                            if (PelrovioBaseInfo.gSessionObj.getSm_s().getLogin() < FORCE || PelrovioBaseInfo.gSessionObj.getAdult() == 1) {
                            	Log.i(Tag,"you become the adult! can start AntiAddiction task!");
                                stopCountDown();
                            }

                        } catch (Exception e) {
                        	Log.e(Tag,"check game time result has error:" + result);
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        dealAntiAddiction(ret, msg);
                    }
                });
    }

    /**
     * Chooses the reaction by error code. Tourist time-out and reminder stop counting and show a
     * dialog that opens authentication. Time limit and curfew stop counting and log the user out
     * on continue. Other codes only log and lower GAMETIME.
     */
    private void dealAntiAddiction(int ret, String msg) {
        switch (ret) {
            case ErrorCode.ERROR_CODE_TOURIST_TIME_OUT:
            case ErrorCode.ERROR_CODE_TOURIST_REMIND:
                stopCountDown();
                showTipsDialog(msg, true, new AntiAddicationTipsDialog.CallBack() {
                    @Override
                    public void onContinue() {
                    	// only a dialog that was shown can be hidden: dismissing one never added throws
                    	if (AuthenticationDialog.getAuthenticationDialog().isAdded()) {
                    		AuthenticationDialog.getAuthenticationDialog().hideDialog();
                    	}
                    	AuthenticationDialog.getAuthenticationDialog().showDialog(true);
                    }
                });
                break;
            case ErrorCode.ERROR_CODE_TIME_LIMIT:
            case ErrorCode.ERROR_CODE_CURFEW_TIME:
                stopCountDown();
                showTipsDialog(msg, false, new AntiAddicationTipsDialog.CallBack() {
                    @Override
                    public void onContinue() {
                        // Logout needs an Activity, so gContext must be one here or the cast
                        // throws.
                        PelroVioConnectSDK.getInstance().sdkLogout((Activity) PelrovioBaseInfo.gContext);
                    }
                });
                break;
            default:
            	Log.e(Tag,"request antiAddiction error: " + ret + ";msg:" + msg);
            	// The check runs before the subtraction. With GAMETIME 300 a failure leaves it at
            	// 0 and the timer runs on; the next failure stops it and leaves -300.
            	if (GAMETIME <= 0) {
                    stopCountDown();
                }
                GAMETIME -= PERIOID;
                break;
        }
    }


    /**
     * 显示防沉迷提示弹窗
     */
    public void showTipsDialog(String content, boolean focus, AntiAddicationTipsDialog.CallBack callBack) {
        // Each call makes a new dialog; an earlier one is dismissed first, with state loss allowed
        // so this works after the activity has saved its state.
        if (antiAddicationTipsDialog == null) {
            antiAddicationTipsDialog = new AntiAddicationTipsDialog();
        } else {
            antiAddicationTipsDialog.dismissAllowingStateLoss();
            antiAddicationTipsDialog = new AntiAddicationTipsDialog();
        }
        antiAddicationTipsDialog.setContent(content);
        antiAddicationTipsDialog.setFocus(focus);
        if (callBack != null) {
            antiAddicationTipsDialog.setCallBack(callBack);
        }
        // The dialog is added by a plain fragment transaction under the tag "SignDialog".
        // commitAllowingStateLoss lets this run after onSaveInstanceState, where commit would
        // throw.
        FragmentManager fm = ((Activity) PelrovioBaseInfo.gContext).getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(antiAddicationTipsDialog, "SignDialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows the remaining trial time to an unverified minor and offers authentication; any other
     * user sees nothing.
     */
    public void showTouristTips() {
        // Applies only to non-adult (adult == 0), unverified (fcm "0") users while the switch is
        // FORCE. getFcm() must not be null.
        if (PelrovioBaseInfo.gSessionObj.getSm_s().getLogin() >= FORCE && PelrovioBaseInfo.gSessionObj.getAdult() == 0
                && PelrovioBaseInfo.gSessionObj.getFcm().equals("0")) {
            GAMETIME = PelrovioBaseInfo.gSessionObj.getGame_time();
            // Minutes are rounded up and never fall below 1. GAMETIME 61 gives 2, 60 gives 1, and
            // 0 or less gives 1.
            String content = "根据健康系统限制,由于您未实名制，游戏将给予您60分钟的体验时间，您剩余体验时间不足：" + (GAMETIME <= 0 ? 1 : (int) Math.ceil(GAMETIME / 60.0)) + " 分钟，体验时间结束后将自动下线,请尽快前往账户中心进行实名认证！";
            showTipsDialog(content, false, new AntiAddicationTipsDialog.CallBack() {
                @Override
                public void onContinue() {
                	AuthenticationDialog.getAuthenticationDialog().showDialog(false);
                }
            });
        }
    }
    
}
