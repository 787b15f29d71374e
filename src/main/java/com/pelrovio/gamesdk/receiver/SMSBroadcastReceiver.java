/*
 * Logs whether a sent message succeeded or failed, based on the result code the broadcast sender
 * set.
 */
package com.pelrovio.gamesdk.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrovio.gamesdk.log.Log;

public class SMSBroadcastReceiver extends BroadcastReceiver {


    public SMSBroadcastReceiver() {
        super();
    }

    public void onReceive(Context context, Intent intent) {
        try {
            // getResultCode returns the code attached by whoever sent the broadcast. Only
            // RESULT_OK counts as success; every other code, including each error code, takes the
            // failure branch.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Log.d("pelrovio", "----发送短信成功---------------------------");
                    break;
                default:
                    Log.d("pelrovio", "----发送短信失败---------------------------");
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
