/*
 * A button that disables itself and shows a per-second countdown for one minute, then restores its
 * earlier text and becomes clickable again. The running timer and the saved text live in fields,
 * so a restart while counting keeps the original text.
 */
package com.pelrovio.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：startTimer 后不可点，倒数 60 秒，结束后恢复原文字
 */
public class CountDownTimerButton extends Button {

    private static final long TOTAL_TIME = 60 * 1000;
    private static final long INTERVAL = 1000;

    private CharSequence mNormalText;
    private CountDownTimer mTimer;

    public CountDownTimerButton(Context context) {
        super(context);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 开始倒计时
     */
    public void startTimer() {
        // On a restart the old timer is cancelled and mNormalText is not taken again, because the
        // button now shows countdown text rather than its own.
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mNormalText = getText();
        }
        setEnabled(false);
        mTimer = new CountDownTimer(TOTAL_TIME, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up. The first tick, at about 60000 ms left, shows 60, and 59001 ms also
                // shows 60, so the label never reads 0.
                setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                // Clearing the field lets the next startTimer treat the start as fresh and save
                // the current text again.
                mTimer = null;
                setText(mNormalText);
                setEnabled(true);
            }
        };
        mTimer.start();
    }
}
