/*
 * Shows the SDK's draggable float icon as a singleton popup over the host activity and shrinks it
 * after a short idle period. startFloatView must run first, because setFloatView uses the stored
 * activity without a null check. FloatViewOntouch receives mHandler and turns drags and taps into
 * messages. The handler then moves the side and size flags and starts or cancels the timer, and
 * setFloatView turns those flags into a background drawable. onDestroyFloatView dismisses the
 * popup and resets the shared touch state.
 */
package com.pelrovio.gamesdk.floatView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.dialog.UserCenterDialog;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends PopupWindow {
    public static final String TAG = "PELROVIO-FloatView";

    private View mFloatLayout;
    private ImageButton mFloatView;
    private Activity mContext;
    private View mParentView;

    private static FloatView mInstance;
    private int mCnt;
    private Timer mTimer;
    private boolean isPopInRight = false;
    private boolean mIsFloatViewSmall = false;
    private boolean mIsPopMenuShow;
    /**
     * Lets the first startTimer skip arming the touch listener's interrupt; every later start arms
     * it.
     */
    private boolean mIsFirLogin = true;

    public static FloatView getInstance() {
        if (mInstance == null) {
            mInstance = new FloatView();
        }
        return mInstance;
    }

    /**
     * Resets to normal size on the left before building views, so a start on a new activity begins
     * from the default look.
     */
    public void startFloatView(Activity mActivityContext) {

        mContext = mActivityContext;
        mIsFloatViewSmall = false;
        isPopInRight = false;
        initView();
        startTimer();
    }

    
    private void initView() {
        mFloatLayout = LayoutInflater.from(mContext).inflate(
                PelrovioUtils.addRInfo("layout", "pelrovio_service_floatwindow"), null, false);
        mFloatView = (ImageButton) mFloatLayout.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_img_floatwindows"));
        // Anchors on the first child of the decor view; the popup is shown only if that child
        // exists.
        ViewGroup viewGroup = (ViewGroup) mContext.getWindow().getDecorView();
        mParentView = viewGroup.getChildAt(0);

        FloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);

        mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());
        mFloatView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_FLOAT_BTN);

				UserCenterDialog xxUserCenterDialog = new UserCenterDialog();
		        xxUserCenterDialog.show(mContext.getFragmentManager() , "用户中心");
			}
		});
        // -2 is WRAP_CONTENT, so the popup sizes itself to the icon layout.
        setWidth(-2);
        setHeight(-2);
        // started again while shown: the popup takes the new views and shows anew
        if (isShowing()) {
            dismiss();
        }
        setContentView(mFloatLayout);
        // On API 24 and above the icon goes to the top-left, offset down by half the screen
        // height, e.g. y = 960 on a 1920-pixel-high screen.
        if (mParentView != null) {
            if (Build.VERSION.SDK_INT < 24) {
                showAtLocation(mParentView, Gravity.LEFT, 0, 0);
            } else {
                showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, 0, PelrovioUtils.getScreenHeight(mContext) / 2);
            }

        }
    }

    /**
     * Created at field initialization, so it exists before initView hands it to the touch
     * listener. The no-argument Handler binds to the looper of the thread that constructs the
     * singleton.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A drag or tap ended: record the snapped side and restart the idle countdown,
                // which also redraws the icon for that side.
                case FloatViewOntouch.MSG_POP_RIGHT:
                    isPopInRight = true;
                    startTimer();
                    break;
                case FloatViewOntouch.MSG_INTERRUPT_TIMER:
                    cancelTimer();
                    break;
                case FloatViewOntouch.MSG_POP_LEFT:
                    isPopInRight = false;
                    startTimer();
                    break;
                case FloatViewOntouch.MSG_IS_TOUCH_SMALL:
                    Log.i(TAG, "mHandler:" + msg.what);
                    if (!mIsFloatViewSmall) {
                        startTimer();
                    }
                    mFloatLayout.setVisibility(View.VISIBLE);
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case FloatViewOntouch.MSG_FLOAT_HIT:
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case FloatViewOntouch.MSG_IS_TOUCH:
                    mIsPopMenuShow = true;
                    FloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                case FloatViewOntouch.MSG_FLOAT_DIS:
                    mIsPopMenuShow = false;
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
                case FloatViewOntouch.MSG_SEND_TIMER_SMALL:
                    Log.i(TAG, "mHandler:" + msg.what);
                    mFloatLayout.setVisibility(View.GONE);
                    break;
                // A tap on the shrunken icon: clear the small flag here and in the touch listener,
                // and redraw at normal size before counting again.
                case FloatViewOntouch.MSG_SMALL_TO_NOMAL:
                    mIsFloatViewSmall = false;
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setFloatView();
                        }
                    });
                    FloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();
                    break;
            }
            // Applied after every message, so while a menu is open no case can leave a countdown
            // running.
            if (mIsPopMenuShow) {
                cancelTimer();
            }
        }
    };

    /**
     * Restarts the idle countdown from zero. It redraws the icon, clears the small flag in the
     * touch listener, replaces any running Timer, then ticks every 100 ms starting immediately.
     */
    @SuppressLint("NewApi")
    private void startTimer() {
        setFloatView();
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (!mIsFirLogin) {
            FloatViewOntouch.getInstance().isStartTimer(true);
        } else {
        	mIsFirLogin = false;
        }
        mTimer = new Timer();
        // The first tick runs at once, so mCnt reaches k after (k - 1) × 100 ms. At 28 (2.7 s) the
        // touch listener is already marked small, so a touch from then on is handled as a tap on
        // the shrunken icon. At 30 (2.9 s) the shrink is posted to the view's thread and the timer
        // stops.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                if (mCnt == 28) {
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                if (mCnt >= 30) {
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            mIsFloatViewSmall = true;
                            setFloatView();
                        }
                    });
                    // Cancelling from within its own task lets this run finish and stops any
                    // further ticks.
                    cancelTimer();
                }
            }
        }, 0, 100);
    }

    /**
     * Builds the drawable name from three conditions. The red-bag type from PelrovioPlatformCenter
     * adds the _hb suffix, a session with the gift flag picks a left or right variant, and
     * mIsFloatViewSmall picks small over nomal. Example: red-bag type, gift flag set, small, right
     * side gives pelrovio_float_small_right_hb; without the gift flag the side is ignored, giving
     * pelrovio_float_small_hb. The drawable is loaded on the calling thread and applied on the UI
     * thread.
     */
    public void setFloatView() {
    	Log.i("mContext:" + mContext);
    	Resources mResources = mContext.getResources();
        String ids;
        if (PelrovioPlatformCenter.getInstance().isRedbagType()) {

            if (PelrovioBaseInfo.gSessionObj != null && PelrovioBaseInfo.gSessionObj.isGiftflag()) {
                if (mIsFloatViewSmall) {
                    if (isPopInRight) {
                        ids = "pelrovio_float_small_right_hb";
                    } else {
                        ids = "pelrovio_float_small_left_hb";
                    }
                } else {
                    if (isPopInRight) {
                        ids = "pelrovio_float_nomal_right_hb";
                    } else {
                        ids = "pelrovio_float_nomal_left_hb";
                    }
                }
            } else {
                if (mIsFloatViewSmall) {
                    ids = "pelrovio_float_small_hb";
                } else {
                    ids = "pelrovio_float_nomal_hb";
                }
            }
        } else {

            if (PelrovioBaseInfo.gSessionObj != null && PelrovioBaseInfo.gSessionObj.isGiftflag()) {
                if (mIsFloatViewSmall) {
                    if (isPopInRight) {
                        ids = "pelrovio_float_small_right";
                    } else {
                        ids = "pelrovio_float_small_left";
                    }
                } else {
                    if (isPopInRight) {
                        ids = "pelrovio_float_nomal_right";
                    } else {
                        ids = "pelrovio_float_nomal_left";
                    }
                }
            } else {
                if (mIsFloatViewSmall) {
                    ids = "pelrovio_float_small";
                } else {
                    ids = "pelrovio_float_nomal";
                }
            }
        }
        final Drawable drawable = mResources.getDrawable(PelrovioUtils.addRInfo("drawable", ids));
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFloatView.setBackground(drawable);
            }
        });
    }

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    /**
     * Dismissal is posted to the activity's UI thread, so it may happen after the touch state is
     * reset and the countdown cancelled below.
     */
    public void onDestroyFloatView() {
        if (isShowing()) {
            if (mContext != null) {
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dismiss();

                    }
                });
            }

        }
        // Clears the menu flag and zeroes all stored drag coordinates so the next startFloatView
        // does not reuse the old position.
        FloatViewOntouch.getInstance().setIsPopShow(false);
        FloatViewOntouch.getInstance().onDestory();
        cancelTimer();
    }
}
