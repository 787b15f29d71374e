/*
 * Collects app, user, role and payment data and sends it as analytics reports; subclasses supply
 * the agent, site, game and media ids and do the actual sending in sendToServer. startToInit must
 * run first: until it sets isInit, every report method does nothing, except that a device action 1
 * is remembered and sent at init. Each report flattens the shared info objects through
 * TwReportService.addParams into an "&key=value" string, appends its own fields, and startToReport
 * sends it on a new thread to the base URL plus the report name. The info objects live across
 * calls, so user and role data set by one report stay for later ones.
 */
package com.pelrovio.report_tw;

import android.content.Context;
import android.util.Log;

import com.pelrovio.gamesdk.net.utilss.MD5;
import com.pelrovio.report_tw.baseinfo.DeviceBaseReportInfo;
import com.pelrovio.report_tw.baseinfo.PayReportInfo;
import com.pelrovio.report_tw.baseinfo.RoleReportInfo;
import com.pelrovio.report_tw.baseinfo.UserBaseReportInfo;
import com.pelrovio.report_tw.baseinfo.UserUpdateReportInfo;
import com.pelrovio.report_tw.statics.PayParams;
import com.pelrovio.report_tw.statics.UserExtraData;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TwReportBuilder {

    /**
     * Filled once in startToInit from the subclass getters and copied into every
     * UserBaseReportInfo this class creates.
     */
    private int agentId, siteId, gameId;
    private String media_site_id = "";
    public static final String TAG = "pelrovio-tw-report";
    private TwReportService mService;
    private Timer mTimer;

    private DeviceBaseReportInfo mDeviceparams;
    private UserBaseReportInfo mUserInfo;
    private RoleReportInfo mRoleReportInfo;
    private PayReportInfo mPayReportInfo;
    private UserUpdateReportInfo mUpdateInfo;
    /**
     * Gate for every report method; set in startToInit and never cleared.
     */
    private boolean isInit = false;
    /**
     * Set when device action 1 arrives before init, so that startToInit sends 1 instead of 2.
     */
    private boolean isNeedToActive;

    protected abstract int getGameId(Context context);

    protected abstract String getmedia_site_id(Context context);

    protected abstract int getAgentId(Context context);

    protected abstract int getSiteId(Context context);

    /**
     * Static, so it holds the context from the most recent startToInit on any instance.
     */
    private static Context mContext;

    public void startToInit(Context context, int channelid, String oaid, String sdkversion) {
        Log.i(TAG, "begin to init tw report");
        mContext = context;
        this.agentId = getAgentId(context);
        this.siteId = getSiteId(context);
        this.gameId = getGameId(context);
        this.media_site_id = getmedia_site_id(context);

        mService = new TwReportService();
        isInit = true;
        mDeviceparams = new DeviceBaseReportInfo(mContext);
        // Both the raw oaid and its MD5 digest are kept on the device info, which every report
        // adds.
        mDeviceparams.oaid = oaid;
        mDeviceparams.moaid = MD5.getMD5String(oaid);
        mDeviceparams.sdk_version = sdkversion;
        Log.i(TAG, "mDeviceParams:" + mDeviceparams);
        mUserInfo = new UserBaseReportInfo();
        mUserInfo.setAgent_id(agentId);
        mUserInfo.setGame_id(gameId);
        mUserInfo.setSite_id(siteId);
        mUserInfo.setChannel_id(channelid);
        mUserInfo.setMedia_site_id(media_site_id);
        Log.i(TAG, "mUserBaseInfo:" + mUserInfo);
        // A pending activation from ods_device_action_log(1) before init is sent now; otherwise
        // action 2 is sent. Either way one OPEN_APP step report follows.
        if (isNeedToActive) {
            ods_device_action_log(1);
        } else {
            ods_device_action_log(2);
        }

    }

    //用户登录上报
    public void ods_uid_login_log(String uname, String uid) {
        if (isInit) {
            String params = "";
            // Uid, name and the login time in Unix seconds are written onto the shared user info,
            // where they stay for later reports.
            setUserBaseInfo(uname, uid);
            mUserInfo.setLogin_time(System.currentTimeMillis() / 1000);
            // params starts empty and each added field is prefixed with "&", so the result reads
            // "&key=value&key=value...".
            params = mService.addParams(params, mDeviceparams);
            params = mService.addParams(params, mUserInfo);
            startToReport(params, "ods_uid_login_log");
        }
    }

    /**
     * Builds user info only if none exists; after startToInit one always does, so normally only
     * uid and name change.
     */
    private void setUserBaseInfo(String uname, String uid) {
        if (mUserInfo == null) {
            mUserInfo = new UserBaseReportInfo(agentId, siteId, 1);
            mUserInfo.setMedia_site_id(media_site_id);
            mUserInfo.setGame_id(gameId);
        }
        mUserInfo.setUid(uid);
        mUserInfo.setUser_name(uname);
    }

    //用户登出上报
    public void ods_uid_offline_log(String uname, String uid) {
        if (isInit) {
            setUserBaseInfo(uname, uid);
            String params = "";
            params = mService.addParams(params, mDeviceparams);
            params = mService.addParams(params, mUserInfo);
            // The logout time is not a user info field; it is appended by hand after the beans.
            params += "&logout_time=" + System.currentTimeMillis() / 1000;
            startToReport(params, "ods_uid_offline_log");
        }
    }

    //设备激活上报
    public void ods_device_action_log(int action_id) {
        // Before init only action 1 is remembered, as a flag; any other id is dropped.
        if (!isInit) {
            if (action_id == 1) {
                isNeedToActive = true;
            }
        } else {
            if (mUserInfo == null) {
                mUserInfo = new UserBaseReportInfo(agentId, siteId, 1);
                mUserInfo.setMedia_site_id(media_site_id);
                mUserInfo.setGame_id(gameId);
            }
            String params = "";
            params = mService.addParams(params, mDeviceparams);
            params = mService.addParams(params, mUserInfo);
            params += "&action_time=" + System.currentTimeMillis() / 1000
                    + "&action_id=" + action_id;
            startToReport(params, "ods_device_action_log");
            // Each device action sent is followed by an OPEN_APP step report, with sdk_action_id
            // 10.
            ods_sdk_step_log(TWaction.OPEN_APP);
        }
    }

    public void ods_pay_order_log(int paywayid, int order_status_id, PayParams data) {
        // Overload that reports remark_id 0.
        ods_pay_order_log(paywayid, order_status_id, data, 0);
    }

    //充值行为上报
    public void ods_pay_order_log(int paywayid, int order_status_id, PayParams data, int remarkId) {
        if (isInit) {
            // Order fields are copied from data only for the first order or for status 11; any
            // other status reuses the cached order and only updates the status and, unless
            // paywayid is -1, the pay way.
            if (mPayReportInfo == null || order_status_id == 11) {
                mPayReportInfo = new PayReportInfo();
                mPayReportInfo.setCp_order_id(data.getExtension());
                mPayReportInfo.setOrder_id(data.getOrderID());
                mPayReportInfo.setPay_money(data.getPrice());
                mPayReportInfo.setProduct_name(data.getProductName());
                mPayReportInfo.setProduct_desc(data.getProductDesc());
                mPayReportInfo.setProduct_id(data.getProductId());
            }
            mPayReportInfo.setOrder_status_id(order_status_id);
            if (paywayid != -1) mPayReportInfo.setPay_way_id(paywayid);
            String params = "";
            params = mService.addParams(params, mDeviceparams);
            params = mService.addParams(params, mUserInfo);
            // Role info from an earlier report wins; pay data fills it only when none exists.
            // A non-numeric vip or role id leaves none: the report goes without role info.
            if (mRoleReportInfo == null) {
                try {
                    mRoleReportInfo = new RoleReportInfo();
                    mRoleReportInfo.setServer_id(data.getServerId());
                    mRoleReportInfo.setServer_name(data.getServerName());
                    mRoleReportInfo.setVip_level(Integer.parseInt(data.getVip()));
                    mRoleReportInfo.setRole_id(Integer.parseInt(data.getRoleId()));
                    mRoleReportInfo.setRole_name(data.getRoleName());
                    mRoleReportInfo.setRole_level(data.getRoleLevel());
                } catch (NumberFormatException e) {
                    mRoleReportInfo = null;
                }
            }
            params = mService.addParams(params, mRoleReportInfo);
            params = mService.addParams(params, mPayReportInfo);
            // remark_id is always appended; it is 0 from the short overload.
            params += "&remark_id=" + remarkId;
            startToReport(params, "ods_pay_order_log");
        }
    }

    //用戶注册上报
    public void ods_uid_reg_log(String reg_type, String uname, String uid) {
        if (isInit) {
            if (mUserInfo == null) {
                mUserInfo = new UserBaseReportInfo(agentId, siteId, 1);
                mUserInfo.setMedia_site_id(media_site_id);
                mUserInfo.setGame_id(gameId);
            }
            // Name, uid and registration time go onto the shared user info; reg_type is appended
            // as given.
            mUserInfo.setUser_name(uname);
            mUserInfo.setUid(uid);
            mUserInfo.setReg_time(System.currentTimeMillis() / 1000);
            String params = "";
            params = mService.addParams(params, mDeviceparams);
            params = mService.addParams(params, mUserInfo);
            params += "&reg_type=" + reg_type;
            startToReport(params, "ods_uid_reg_log");
        }
    }

    //游戏行为上报
    public void ods_game_behavior_log(UserExtraData data) {
        // Each call replaces the role info outright. Gender "男" maps to 1 and anything else to 2.
        // If any step throws, filling stops there and later fields stay unset, and the partly
        // filled object is still sent; a null gender also ends filling at that step.
        if (isInit && data != null) {
            try {
                mRoleReportInfo = new RoleReportInfo();
                mRoleReportInfo.setAction_id(data.getDataType());
                mRoleReportInfo.setServer_id(data.getServerID());
                mRoleReportInfo.setServer_name(data.getServerName());
                mRoleReportInfo.setRole_name(data.getRoleName());
                mRoleReportInfo.setRole_sex(data.getGender().equals("男") ? 1 : 2);
                mRoleReportInfo.setFight((int) data.getPower());
                mRoleReportInfo.setVip_level(data.getVip());
                mRoleReportInfo.setRole_create_time(data.getRoleCreateTime());
                mRoleReportInfo.setRole_career(data.getProfession());
                mRoleReportInfo.setAction_time(System.currentTimeMillis() / 1000);
                mRoleReportInfo.setRole_id(Integer.parseInt(data.getRoleID()));
                mRoleReportInfo.setRole_level(Integer.parseInt(data.getRoleLevel()));
                mRoleReportInfo.setRemain_currency(Integer.parseInt(data.getMoneyNum()));
            } catch (Exception e) {

            }
            String params = "";
            params += "&action_id=" + data.getDataType();
            params = mService.addParams(params, mDeviceparams);
            params = mService.addParams(params, mRoleReportInfo);
            params = mService.addParams(params, mUserInfo);
            // action_param is always the literal {} and event_type is always empty.
            params += "&action_param={}&event_type=";
            startToReport(params, "ods_game_behavior_log");
        }
    }

    //实名认证上报
    public void ods_user_info_log(String idcard, String truename, String phonenum) {
        if (isInit) {
            String params = "";
            params = mService.addParams(params, mDeviceparams);
            // Real-name data goes into a fresh UserUpdateReportInfo on each call and is not merged
            // into the user info.
            mUpdateInfo = new UserUpdateReportInfo();
            mUpdateInfo.setId_card(idcard);
            mUpdateInfo.setTrue_name(truename);
            mUpdateInfo.setPhone_number(phonenum);
            params = mService.addParams(params, mUpdateInfo);
            params = mService.addParams(params, mUserInfo);
            startToReport(params, "ods_user_info_log");
        }
    }

    /**
     * Static, so all instances share one token.
     */
    public static String heartToken;

    /**
     * Returns the cached token unless isStart is true or no token exists yet. A new token is the
     * Unix seconds followed by a random 0–99 as text; for example, seconds 1000 and random 7 give
     * "10007".
     */
    public String getHeartToken(boolean isStart) {
        if (isStart || heartToken == null) {
            heartToken = "" + System.currentTimeMillis() / 1000 + (int) (Math.random() * 100);
        }
        return heartToken;
    }

    //心跳上报
    public void ods_sdk_heart_beat(boolean isStart) {
        if (isInit) {
            String params = "";
            params = mService.addParams(params, mDeviceparams);
            params = mService.addParams(params, mUserInfo);
            params += "&online_time=" + System.currentTimeMillis() / 1000;
            params += "&heart_token=" + getHeartToken(isStart);
            // A start report builds params once. The timer fires after 1 s and then every 60 s,
            // adding only a fresh heart_time, so online_time and the token stay those from the
            // start.
            if (isStart) {
                // The value is copied into an effectively final local so that the anonymous
                // TimerTask can capture it.
                String param = params;
                // A new login's heartbeat replaces the one still running.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        String pa = param + "&heart_time=" + System.currentTimeMillis() / 1000;
                        startToReport(pa, "ods_sdk_heartbeat_log");
                    }
                }, 1000, 60 * 1000);
            } else {
                // A stop sends one last beat with the offline and heart times set to now, then
                // cancels and clears the timer. It reuses the cached token, or makes a new one if
                // none was ever made.
                params += "&offline_time=" + System.currentTimeMillis() / 1000;
                params += "&heart_time=" + System.currentTimeMillis() / 1000;
                startToReport(params, "ods_sdk_heartbeat_log");
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        }
    }

    public void ods_sdk_step_log(int sdk_action_id) {
        if (isInit) {
            String params = "";
            params = mService.addParams(params, mDeviceparams);
            params = mService.addParams(params, mUserInfo);
            long sdk_action_time = System.currentTimeMillis() / 1000;
            // receive_time is always sent as 0 from this side; times are Unix seconds.
            params += "&sdk_action_time=" + sdk_action_time + "&receive_time=" + 0 + "&sdk_action_id=" + sdk_action_id;
            startToReport(params, "ods_sdk_step_log");
        }
    }

    /**
     * Every report gets its own thread, so sendToServer may block. The result is only logged, with
     * no retry.
     */
    private void startToReport(final String param, final String tag) {
        Log.i(TAG, tag + "-请求参数:" + param);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "请求地址：" + TwReportService.TW_REPORT_URL + tag);
                String result = sendToServer(TwReportService.TW_REPORT_URL + tag, param);
                Log.i(TAG, tag + "-上报结果：" + result);
            }
        }).start();
    }

    /**
     * The subclass sends the request to the full URL with the param string and returns the
     * response text, which is only logged.
     */
    public abstract String sendToServer(String url, String params);
}
