/*
 * A BaseSDK subclass whose hooks all have empty bodies; its own init never calls initSucc, so the
 * state stays StateDefault.
 */
package com.dy.b.c.b;

import com.pelrovio.game.sdk.PelrovioPayParams;
import com.pelrovio.game.sdk.XXSDKParams;

public class XxSDKAdapter extends BaseSDK {
	@Override
	public void getParams(XXSDKParams params) {
	}

	@Override
	public void init() {
		
	}

	@Override
	public void login() {
		
	}

	@Override
	public void pay(PelrovioPayParams params) {
		
	}

	@Override
	public void logout() {
		
	}

	@Override
	public void exit() {
		
	}
}
