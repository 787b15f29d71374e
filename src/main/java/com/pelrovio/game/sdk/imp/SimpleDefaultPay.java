package com.pelrovio.game.sdk.imp;

import com.pelrovio.game.sdk.PelrovioPayParams;
import com.pelrovio.game.sdk.XXPay;
import com.pelrovio.gamesdk.log.Log;

/**
 * Pay plugin used when none is configured: it supports no method and pays nothing.
 */
public class SimpleDefaultPay implements XXPay {

	@Override
	public boolean isSupportMethod(String methodName) {
		return false;
	}

	@Override
	public void pay(PelrovioPayParams data) {
		// Only logs, so no pay result (10, 11 or 33) reaches the game from here.
		Log.w("pelrovio", "no pay plugin configured, pay is not handled");
	}
}
