/*
 * Polls the server for assistant notifications every ten seconds while a user session exists, and
 * shows a web dialog when the reply lists pending items. startCountDown schedules
 * requestFormServer on a Timer, and each reply either resets or lowers a failure budget.
 * stopCountDown cancels the Timer once that budget runs out, or when called from outside. The
 * instance comes from getDefault, while the Timer is held in a static field.
 */
package com.pelrovio.gamesdk.assistant;

import static com.pelrovio.gamesdk.net.status.PelrovioBaseInfo.gContext;
import static com.pelrovio.gamesdk.net.status.PelrovioBaseInfo.gSessionObj;

import android.app.Activity;
import android.text.TextUtils;

import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.dialog.CommomWebDialog;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.AssistantMsgResult;
import com.pelrovio.gamesdk.net.utilss.MD5;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssistantUtil {
    /**
     * Seconds between polls; startCountDown multiplies it by 1000 for the Timer period.
     */
    public static final int PERIOID = 10;//默认多少秒循环一次
    private static AssistantUtil defaultInstance = null;
    private static Timer mTimer;
    private CommomWebDialog commomWebDialog;
    /**
     * Failure budget: every failed reply subtracts one, a usable reply resets it to 5, and polling
     * stops when it drops below zero, which is the sixth failure in a row.
     */
    private int failCount = 5;//连续失败多少次停止获取
    public final static String Tag = "PELROVIO-AssistantUtil";

    /**
     * Lazy singleton with a checked lock, so first callers on different threads share one
     * instance.
     */
    public static AssistantUtil getDefault() {
        if (defaultInstance == null) {
            synchronized (AssistantUtil.class) {
                if (defaultInstance == null) {
                    defaultInstance = new AssistantUtil();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Needs a logged-in session, otherwise nothing is scheduled; any running Timer is cancelled
     * first so repeated calls do not stack pollers, then the first poll runs after 1 second and
     * again every 10 seconds on the Timer's background thread.
     */
    public void startCountDown() {
        if (gSessionObj == null) {
            Log.i(Tag, "user has not login!");
        } else {
            this.stopCountDown();
            mTimer = new Timer();
            failCount = 5;
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    requestFormServer();
                }
            }, 1000, PERIOID * 1000);
        }
    }

    private void requestFormServer() {
        // Without network the poll is skipped and the failure budget is left unchanged.
        if (!CommonFunctionUtils.isNetWorkAvailable(gContext)) {
            Log.i("当前无网络状态！！");
        } else {

            PelrovioHttpUtils.getInstance().postBASE_URL()
                    .addDo("getNotification")
                    .addParams("uname", gSessionObj != null ? gSessionObj.getUname() : "")
                    .addParams("uid", gSessionObj != null ? gSessionObj.getUid() : "")
                    .addParams("phpsessid", gSessionObj != null ? gSessionObj.getSessionid() : "")
                    .addParams("appid", PelrovioPlatformCenter.getInstance().getAppId() + "")
                    .build()
                    .execute(new CallBackAdapter<AssistantMsgResult>(AssistantMsgResult.class) {
                        @Override
                        protected void onNext(AssistantMsgResult result) {
                            Log.i("AssistantMsgResult:" + result);
                            // A reply counts as usable only with ret 1 and a non-empty url;
                            // anything else uses up one failure.
                            if (result.getRet() == 1 && result.getUrl() != null && !TextUtils.isEmpty(result.getUrl())) {
                                failCount = 5;
                                String url;
                                // Time is in whole seconds, and the sign is the MD5 of the app key
                                // followed by that number, e.g. time 1000 gives the MD5 of the key
                                // plus 1000; the same time goes in the URL alongside it, while
                                // role and server fields are sent empty.
                                long time = System.currentTimeMillis() / 1000;
                                String sign = MD5.getMD5String(PelrovioPlatformCenter.getInstance().getAppKey() + time);
                                url = result.getUrl() + "?uname=" + gSessionObj.getUname() + "&uid=" + gSessionObj.getUid()
                                        + "&roleName=&roleId=&appid=" + PelrovioPlatformCenter.getInstance().getAppId() + "&serverId=&"
                                        + "sign=" + sign + "&time=" + time + "&phpsessid=" + gSessionObj.getSessionid();
                                Log.i("小助手：" + url);
                                try {
                                    // The dialog appears only when the data field parses as JSON
                                    // holding a non-empty xzs array; a parse error is caught and
                                    // printed, so polling goes on.
                                    JSONObject jsonObj = new JSONObject(result.getData());
                                    Log.i("jsonObj:" + jsonObj);
                                    JSONArray xzs = jsonObj.getJSONArray("xzs");
                                    Log.i("xzs:" + xzs);
                                    if (result.getRet() == 1 && xzs != null) {
                                        if (xzs.length() > 0) {
                                            showXzsDialog(url);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                failCount--;
                                if (failCount < 0) {
                                    Log.i(Tag, "stop timer because fail!!");
                                    stopCountDown();
                                }
                            }
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            // Network or server errors use the same budget as unusable replies.
                            failCount--;
                            if (failCount < 0) {
                                Log.i(Tag, "stop timer because fail!!");
                                stopCountDown();
                            }
                            Log.e("获取实时消息失败:" + msg);
                        }
                    });
        }
    }

    /**
     * The previous dialog is dismissed before a new one is shown; gContext must be an Activity,
     * since its fragment manager hosts the dialog.
     */
    public void showXzsDialog(String url) {
        if (commomWebDialog != null) {
            commomWebDialog.dismiss();
        }
        commomWebDialog = new CommomWebDialog();
        commomWebDialog.setParam("小助手", "" + url);
        commomWebDialog.show(((Activity) gContext).getFragmentManager(), "msgshowdialog");
    }

    /**
     * Does nothing when no Timer is scheduled; cancelling drops the pending polls, and clearing
     * the field lets startCountDown create a fresh Timer.
     */
    public void stopCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
