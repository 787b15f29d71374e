/*
 * Shows a logging-in dialog that greets the given nickname, offers a switch-account button and
 * counts down about two seconds. A java.util.Timer fires every second on its own thread and only
 * posts an empty message. The Handler takes one second off duration per message; once it falls
 * below zero, it stops the timer, dismisses and reports timeOutLogin. The button stops the timer,
 * reports swiAccount and dismisses. onDismiss stops the timer for any other way of closing.
 */
package com.pelrovio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrovio.gamesdk.dialog.callback.SwiAccountCallBack;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.utils.PelrovioUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class SwiAccountLoadingDialog extends BaseDialogFragment implements View.OnClickListener{

    private Button btn_swi_account;
    private SwiAccountCallBack swiAccountCallBack;
    private TextView tv_loading_text;
    private String name;
    private TimerTask mTask;
    private Timer mTimer;
    /**
     * Remaining time in ms; from 2000 the ticks give 1000, 0 and -1000, so the timeout fires on
     * the third tick, about two seconds after the start.
     */
    private long duration = 1000 * 2;
    /**
     * 发送的消息
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            duration = duration - 1000;
            Log.i("startTimer","startTimer" + duration);
            // Below zero, not at zero, so the tick that reaches exactly 0 still waits one more
            // second.
            if(duration < 0){
                stopTimer();
                dismissAllowingStateLoss();
                swiAccountCallBack.timeOutLogin();
            }

        };
    };



    public SwiAccountLoadingDialog(SwiAccountCallBack swiAccountCallBack,String nickName) {
        this.swiAccountCallBack = swiAccountCallBack;
        this.name = nickName;
    }

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_swiaccountloading";
    }

    @Override
    public void initView(View view) {
        btn_swi_account = (Button) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_swi_account"));
        btn_swi_account.setVisibility(View.VISIBLE);
        btn_swi_account.setOnClickListener(this);
        tv_loading_text = view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_loading_text"));
        // Greeting text is built once, from the nickname passed to the constructor.
        tv_loading_text.setText("亲爱的" + name + "，登陆中");
        // The countdown starts as soon as the view is built.
        startTimer();
    }

    @Override
    public void onClick(View v) {
        // Timer is stopped before swiAccount is reported and the dialog closes.
        stopTimer();
        swiAccountCallBack.swiAccount();
        dismiss();
    }

    /**
     * 开始循环时间
     */
    public void startTimer(){
        // Each call creates a new Timer and task and stores them in the fields; the delay of 0
        // makes the first tick come at once.
        mTimer = new Timer();
        mTask = new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(1); // 向Handler发送消息
            }
        };
        mTimer.schedule(mTask, 0, 1000); // 每1s执行一次task
    }

    // closed by back, cancel or the timeout: the countdown ends with the dialog
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        stopTimer();
    }

    /**
     * Both fields are nulled after cancel, so later calls from onClick, the handler or onDismiss
     * do nothing.
     */
    private void stopTimer(){
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onStart() {
        // Width is half the screen in landscape and 80% in portrait, with full screen height:
        // 1920x1080 gives 960x1080, and 1080x1920 gives 864x1920.
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(dmDisplayMetrics);
        if(dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels){
            getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels*.5),dmDisplayMetrics.heightPixels);
        }else{
            getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels*.8),dmDisplayMetrics.heightPixels);
        }
    }

}
