/*
 * Runs the same countdown-and-switch screen as a full-size PopupWindow over an Activity, reading
 * the greeting name by key through PelrovioUtils. The constructor inflates and configures the
 * content at once. showPop shows the popup near the top of the decor view and starts the timer.
 * The timer thread posts to a main-looper Handler, which counts down; on timeout it stops the
 * timer, dismisses and reports timeOutLogin. The callback is optional and is null-checked on both
 * the timeout path and the button path.
 */
package com.pelrovio.gamesdk.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrovio.gamesdk.dialog.callback.SwiAccountCallBack;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.utils.DisplayUtil;
import com.pelrovio.gamesdk.utils.PelrovioUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SwiAccountLoadingPop extends PopupWindow implements View.OnClickListener{

    private Button btn_swi_account;
    private SwiAccountCallBack twSwiAccountCallBack;
    private TextView tv_loading_text;
    private View mFloatLayout;
    private String name = "";
    private TimerTask mTask;
    private Timer mTimer;
    private long duration = 1000 * 2;
    /**
     * A field separate from the inherited isShowing() method that showPop checks; only the timeout
     * path reads this field.
     */
    private boolean isShowing = true;
    /**
     * The Activity serves for inflating, as the decor-view anchor and for runOnUiThread.
     */
    private Activity context;
    /**
     * 发送的消息
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            duration = duration - 1000;
            Log.i("startTimer","startTimer" + duration);
            // Same countdown as the dialog: ticks at 0s, 1s and 2s give 1000, 0, -1000, so the
            // timeout fires on the third tick; startTimer sets it back to 2000 for each show.
            if(duration < 0){
                stopTimer();
                if (context != null && isShowing){
                    // The handler already runs on the main thread, so runOnUiThread runs dismiss
                    // right away instead of posting it.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
                // The callback is set only through the setter, so it can still be null here.
                if (twSwiAccountCallBack !=null){
                    twSwiAccountCallBack.timeOutLogin();
                }
            }

        };
    };

    /**
     * initView runs in the constructor, so the content exists before any show; the callback can be
     * set any time before the timeout or a click.
     */
    public SwiAccountLoadingPop(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setTwSwiAccountCallBack(SwiAccountCallBack callBack){
        this.twSwiAccountCallBack = callBack;
    }


    /**
     * Cancels and nulls both fields, so repeated calls are no-ops; any exception is logged and
     * swallowed so the timeout and click paths carry on.
     */
    private void stopTimer() {
        try{
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.i("pelrovio","stopTimer:"+e.getMessage());
        }

    }

    private void initView() {
        mFloatLayout = LayoutInflater.from(context).inflate(PelrovioUtils.addRInfo("layout","pelrovio_dialog_swiaccountloading"),null,false);
        // The empty initial name is replaced here by the value stored under this key.
        name = PelrovioUtils.getStringKeyForValue(context,"pelrovio_account");
        btn_swi_account = mFloatLayout.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_swi_account"));
        btn_swi_account.setVisibility(View.VISIBLE);
        btn_swi_account.setOnClickListener(this);
        tv_loading_text = mFloatLayout.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_loading_text"));
        tv_loading_text.setText("亲爱的" + name + "，登陆中");
        // Not focusable, not outside-touchable and full width and height; ColorDrawable(0) gives a
        // fully transparent background.
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mFloatLayout);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showPop() {
        // The guard uses PopupWindow.isShowing(), so calling showPop while the popup is visible
        // neither shows it again nor starts a second timer.
        if (!isShowing()) {
            // Anchored to the activity's decor view at top centre, 10dp down, converted to pixels
            // by DisplayUtil.
            showAtLocation(context.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL,0, DisplayUtil.dip2px(context,10));
            startTimer();
        }
    }

    /**
     * 开始循环时间
     */
    public void startTimer(){
        duration = 1000 * 2;
        mTimer = new Timer();
        mTask = new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(1); // 向Handler发送消息
            }
        };
        mTimer.schedule(mTask, 0, 1000); // 每1s执行一次task
    }

    @Override
    public void onClick(View v) {
        // Order is stop the timer, report the optional swiAccount, then dismiss.
        stopTimer();
        if (twSwiAccountCallBack != null){
            twSwiAccountCallBack.swiAccount();
        }
        dismiss();
    }
}
