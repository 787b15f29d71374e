/*
 * Wraps a channel SDK behind a small state machine: public entry points log and then call abstract
 * hooks that a subclass supplies, while protected callbacks update the state and report result
 * codes through XXSDK.onResult. initSDK passes the parameters to getParams and then calls init.
 * The subclass must call initSucc to mark initialization and loginSucc to mark login. loginSDK
 * checks the state first, so the usual order is initSDK, then loginSDK.
 */
package com.dy.b.c.b;

import android.app.Activity;

import com.pelrovio.game.sdk.PelrovioPayParams;
import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.game.sdk.XXSDKParams;
import com.pelrovio.game.sdk.XXSDKTools;
import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.statistics.util.Util;

import org.json.JSONObject;

/**
 * 渠道SDK对接封装
 */

public abstract class BaseSDK {
	/**
	 * Order matters: isInited and isLogined compare ordinals, so any new state must be placed
	 * according to its progress.
	 */
	protected enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}

	protected SDKState state = SDKState.StateDefault;
	protected Activity activity = XXSDK.getInstance().getContext();
	/**
	 * Set when login is requested before initialization, and read by initSDK after init has run.
	 */
	private boolean loginAfterInit;
	
	protected abstract void getParams(XXSDKParams params);

	protected abstract void init();

	protected abstract void login();

	protected abstract void pay(PelrovioPayParams xxparams);

	protected abstract void logout();

	protected abstract void exit();
	
	private void parseSDKParams(XXSDKParams params) {
		Log.i("MySdk", "f get params");
		getParams(params);
	}

	public void initSDK(XXSDKParams sdkParams) {
		parseSDKParams(sdkParams);
		Log.i("MySdk", "f init sdk");
		init();
		if (loginAfterInit) {
			loginSDK();
		}
	}

	public void loginSDK() {
		Log.i("MySdk", "f login sdk");
		// When the SDK is not yet initialized, only init runs, and login waits for a later
		// loginSDK or for an initSDK that finds loginAfterInit set. When there is no network, the
		// call returns with the state unchanged.
		if (!isInited()) {
			loginAfterInit = true;
			init();
		} else if (XXSDKTools.isNetworkAvailable(XXSDK.getInstance().getContext())) {
			state = SDKState.StateLogin;
			login();
		}
	}

	public void logoutSDK() {
		Log.i("MySdk", "f logout sdk");
		logout();
	}

	public void paySDK(PelrovioPayParams params) {
		Log.i("MySdk", "f pay sdk");
		pay(params);
	}

	private boolean isInited() {
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	public boolean isLogined() {
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}

	protected void logoutSucc() {
		XXSDK.getInstance().onResult(8, "logout success");
	}

	protected void initSucc() {
		state = SDKState.StateInited;
		XXSDK.getInstance().onResult(1, "init success");
		Log.i("MySdk", "init success");
	}

	protected void paySucc() {
		XXSDK.getInstance().onResult(10, "pay success");
	}

	protected void payFail() {
		XXSDK.getInstance().onResult(11, "pay fail");
	}
	
	protected void payCancel() {
		XXSDK.getInstance().onResult(33, "pay cancel");
	}
	
	protected void loginSucc() {
		state = SDKState.StateLogined;
	}

	protected void exitSucc() {
		XXSDK.getInstance().onResult(34, "exit success");
	}
	
	/**
	 * Builds the login JSON from the channel openid and token plus the device and connect ids. If
	 * a put throws, the stack trace is printed and the fields added so far are returned.
	 */
	protected String getThirdLoginParam(String openid,String token){
		JSONObject jb=new JSONObject();
		try {
			jb.put("openid", openid);
			jb.put("access_token", token);
			jb.put("uuid", Util.getDeviceParams(XXSDK.getInstance().getContext()));
			jb.put("agent_id", PelroVioConnectSDK.getInstance().getAgent_id());
			jb.put("site_id", PelroVioConnectSDK.getInstance().getSite_id());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jb.toString();
	}
}
