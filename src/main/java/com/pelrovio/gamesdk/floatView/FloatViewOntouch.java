/*
 * Turns touches on the float icon into popup moves and messages for FloatView's handler. A down
 * records where the gesture starts and reads the popup's current screen position. A move adds the
 * finger's travel to that position and updates the popup. An up snaps the popup to the nearer side
 * and reports a side message. A down on a shrunken icon instead asks for normal size and blocks
 * dragging until the next up. FloatView and MenuLeft set the small, menu-shown and timer flags
 * that gate these steps.
 */
package com.pelrovio.gamesdk.floatView;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.utils.NotchScreenUtil;

/**
 * Singleton touch listener that drags the float popup and snaps it to the nearest side;
 * setTwFloatViewOntouch must be called before any touch, because mHandler and mFloatLayout are used
 * without a null check.
 */
public class FloatViewOntouch implements View.OnTouchListener {
    public static final String TAG = "PELROVIO-FloatView-Touch";

    private static FloatViewOntouch instance = null;

    public static FloatViewOntouch getInstance() {
        if (instance == null) {
            instance = new FloatViewOntouch();
        }
        return instance;
    }


    private int lastX, lastY;
    /**
     * Popup position at gesture start (mScreenX, mScreenY) and the latest target (dx, dy); the up
     * step copies dy into mScreenY so the snap keeps the dragged height.
     */
    public int mScreenY;
    private int mScreenX;
    private int dy;
    private int dx;

    private boolean mIsTimeGet;
    private boolean mIsFloatSmall = false;
    private boolean mIsPopShow = false;
    private boolean mIsStartTimer = false;
    private boolean mIsSendMsg = true;
    private FloatView mFloatLayout;

    private Context mContext;
    private Handler mHandler;


    private int[] location = new int[2];

    public void setTwFloatViewOntouch(Context context, Handler handler, FloatView mFloatLayout) {
        mHandler = handler;
        this.mFloatLayout = mFloatLayout;
        this.mContext = context;
    }

    public void setIsFloatSmall(boolean mIsFloatSmall) {
        this.mIsFloatSmall = mIsFloatSmall;
    }

    /**
     * Message what codes read by FloatView's handler switch; the values need only stay distinct.
     */
    public static final int MSG_POP_LEFT = 10026;
    public static final int MSG_POP_RIGHT = 10022;

    public static final int MSG_IS_TOUCH = 10020;
    public static final int MSG_IS_TOUCH_SMALL = 10017;
    public static final int MSG_SMALL_TO_NOMAL = 10021;
    public static final int MSG_SEND_TIMER_SMALL = 10002;
    public static final int MSG_INTERRUPT_TIMER = 10023;
    public static final int MSG_FLOAT_HIT = 10024;
    public static final int MSG_FLOAT_DIS = 10025;

    public void setIsPopShow(boolean isPopShow) {

        this.mIsPopShow = isPopShow;
    }

    public void setIsTimeGet(boolean mIsTimeGet) {
        this.mIsTimeGet = mIsTimeGet;
    }

    /**
     * Snaps by the view's left edge against half the screen width. Example: width 1080 gives a
     * midpoint of 540, so an icon at x 600 goes right, mScreenX becomes 1080 and the popup x is
     * 1080 plus the content width. The local dx shadows the field, which keeps the last drag
     * value.
     */
    private Message floatViewToGo(View v, MotionEvent event, Message msg) {
        int[] v_XY = new int[2];
        v.getLocationOnScreen(v_XY);
        if (v_XY[0] < PelrovioUtils.getScreenWidth(mContext) >> 1) {
            mScreenX = 0;
            mFloatLayout.update(0, mScreenY, -1, -1);
            msg.what = MSG_POP_LEFT;
        } else {
            mFloatLayout.getContentView().measure(0, 0);
            mScreenX = PelrovioUtils.getScreenWidth(mContext);
            int dx = PelrovioUtils.getScreenWidth(mContext) + mFloatLayout.getContentView().getWidth();
            mFloatLayout.update(dx, mScreenY, -1, -1);
            msg.what = MSG_POP_RIGHT;

        }
        return msg;
    }

    public void isFloatHint(boolean isHint, int msgType) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.obj = isHint;
            msg.what = msgType;
            mHandler.sendMessage(msg);
        }
    }

    public void isStartTimer(boolean isStart) {
        mIsStartTimer = isStart;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true consumes the down on the shrunken icon, and mIsSendMsg false
                // makes every move of this gesture return early.
                if (mIsFloatSmall) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_SMALL_TO_NOMAL;
                    msg.obj = false;
                    mHandler.sendMessage(msg);
                    Log.i(TAG, "samll icon , interreupt");
                    mIsSendMsg = false;
                    if (Build.VERSION.SDK_INT > 23) {
                        mFloatLayout.getContentView().getLocationOnScreen(location);
                        mScreenY = location[1];
                        dy = mScreenY;
                    }
                    getScreenY();
                    return true;
                } else {
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    if (Build.VERSION.SDK_INT > 23) {
                        mFloatLayout.getContentView().getLocationOnScreen(location);
                        mScreenY = location[1];
                        dy = mScreenY;
                    }

                    getScreenY();
                }
                break;

            case MotionEvent.ACTION_UP:
                mIsSendMsg = true;
                mScreenY = dy;
                Message msg = mHandler.obtainMessage();
                msg = floatViewToGo(mFloatLayout.getContentView(), event, msg);
                // Travel under 10 px on both axes counts as a tap. The side message still goes
                // out, with obj false, and false is returned so the view's click handling can run;
                // otherwise obj is true and the up is consumed. Example: down at (100, 500) and up
                // at (105, 507) is a tap; up at (100, 530) is a drag.
                if (Math.abs((int) event.getRawX() - lastX) < 10 && Math.abs((int) event.getRawY() - lastY) < 10) {
                    msg.obj = false;
                    mHandler.sendMessage(msg);
                    return false;
                } else {
                    msg.obj = true;
                }
                mHandler.sendMessage(msg);
                return true;
            default:
                break;

            case MotionEvent.ACTION_MOVE:
                // Sends the interrupt once per armed countdown; startTimer rearms it.
                if (mIsStartTimer) {
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_INTERRUPT_TIMER;
                    mHandler.sendMessage(message);
                    Log.i(TAG, "timer start");
                    mIsStartTimer = false;
                }

                if (mIsSendMsg == false) {
                    Log.i(TAG, "not sendmsg, interupt");
                    return false;
                }
                if (mIsPopShow == true) {
                    Log.i(TAG, "pop is showing, interupt");
                    return false;
                }
                // New position is the popup's start position plus finger travel. Example: start y
                // 800, down at raw y 500, now at 560 gives dy = 860.
                dx = (int) event.getRawX() - lastX + mScreenX;
                dy = (int) event.getRawY() - lastY + mScreenY;
                /*不允许移出边界*/
                if (Build.VERSION.SDK_INT >= 24) {
                    // On API 24 and above dy is kept on screen using half the content height.
                    // Example: content 120 px high gives 60, so dy 40 becomes 0, and on a 1920 px
                    // screen any dy above 1800 becomes 1800.
                    mFloatLayout.getContentView().measure(0, 0);
                    int fallHeight = mFloatLayout.getContentView().getHeight() / 2;
                    if (dy < fallHeight) {
                        dy = 0;
                    }
                    if (dy > (PelrovioUtils.getScreenHeight(mContext) - fallHeight * 2)) {
                        dy = PelrovioUtils.getScreenHeight(mContext) - fallHeight * 2;
                    }
                }
                // The notch size is added back here because getScreenY subtracts it in landscape
                // on API 28 and above.
                mFloatLayout.update(dx+NotchScreenUtil.getNotchSize(mContext), dy, -1, -1);
                break;
        }

        return false;
    }

    public void onDestory() {
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
    }

    /**
     * Reads the popup's screen position into the start and target fields, depending on the API
     * level. API 24–27 take x and y as they are. API 28 and above adjust one axis chosen by
     * PelrovioBaseInfo.screenOrientation: x in the two landscape orientations, y otherwise. That
     * axis loses the notch size when a notch exists and the position exceeds it. Example: notch
     * 80, landscape, icon at x 300 gives mScreenX 220. Below the notch size the field keeps its
     * earlier value.
     */
    private void getScreenY() {

        if (Build.VERSION.SDK_INT > 23 && Build.VERSION.SDK_INT < 28) {
            mFloatLayout.getContentView().getLocationOnScreen(location);
            mScreenY = location[1];
            dy = mScreenY;
            mScreenX = location[0];
            dx = mScreenX;
        }

        if (Build.VERSION.SDK_INT >= 28) {
            if (PelrovioBaseInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || PelrovioBaseInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                mFloatLayout.getContentView().getLocationOnScreen(location);
                if (NotchScreenUtil.hasNotchInScreen(mContext)) {
                    if (location[0] > NotchScreenUtil.getNotchSize(mContext)) {
                        mScreenX = location[0] - NotchScreenUtil.getNotchSize(mContext);
                    }

                }
                dx = mScreenX;
            } else {
                mFloatLayout.getContentView().getLocationOnScreen(location);
                if (NotchScreenUtil.hasNotchInScreen(mContext)) {
                    if (location[1] > NotchScreenUtil.getNotchSize(mContext)) {
                        mScreenY = location[1] - NotchScreenUtil.getNotchSize(mContext);
                    }

                }
                dy = mScreenY;
            }
        }


    }
}
