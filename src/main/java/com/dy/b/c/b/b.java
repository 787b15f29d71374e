/*
 * Pay adapter that reports support for every method name and forwards each pay request to the Tsdk
 * singleton through BaseSDK.paySDK, which logs and then calls Tsdk.pay.
 */
package com.dy.b.c.b;

import android.app.Activity;

import com.pelrovio.game.sdk.PelrovioPayParams;
import com.pelrovio.game.sdk.XXPay;
import com.pelrovio.gamesdk.log.Log;

/**
 * Pay adapter; instantiated by class name through reflection.
 */
public class b implements XXPay {
	
	public b(Activity activity) {
		Log.d ("pelrovio", "reflect b constronter p");
	}
	
	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

	@Override
	public void pay(PelrovioPayParams xxparams) {
		Log.i("pelrovio", "tool pay");
		Tsdk.getInstance().paySDK(xxparams);
	}
}
