/*
 * A lazily created single instance of BaseSDK whose init marks itself initialized at once. Because
 * of this, a loginSDK call made before init only initializes, and a later call reaches login. The
 * remaining hooks only log or have empty bodies.
 */
package com.dy.b.c.b;

import com.pelrovio.game.sdk.PelrovioPayParams;
import com.pelrovio.game.sdk.PelrovioUserExtraData;
import com.pelrovio.game.sdk.XXSDKParams;
import com.pelrovio.gamesdk.log.Log;

public class Tsdk extends BaseSDK{

	private static Tsdk mInstance = null;
	private Tsdk(){}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static Tsdk getInstance() {
		if (mInstance == null) {
			mInstance = new Tsdk();
		}
		return mInstance;
	}

	@Override
	public void getParams(XXSDKParams params) {
	}

	@Override
	public void init() {
		Log.i("pelrovio", "s init sdk");
		initSucc();
	}

	@Override
	public void login() {
		Log.i("pelrovio", "s login sdk");
	}

	@Override
	public void pay(PelrovioPayParams xxparams) {
	}

	@Override
	public void logout() {
		Log.i("pelrovio", "s logout sdk");

	}

	@Override
	public void exit() {
		Log.i("pelrovio", "exit sdk");

	}

	public void submitExtraData(PelrovioUserExtraData xxextraData) {

	}
}
