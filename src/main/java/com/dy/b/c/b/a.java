/*
 * User adapter that routes login, logout and exit to the Tsdk singleton and initializes it with
 * XXSDK's parameters when constructed. isSupportMethod checks a method name against a
 * comma-separated control list read from the app context.
 */
package com.dy.b.c.b;

import android.app.Activity;

import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.game.sdk.XXUserAdapter;
import com.pelrovio.game.sdk.utils.XXArrays;
import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.log.Log;

import java.util.ArrayList;

/**
 * User adapter; instantiated by class name through reflection.
 */
public class a extends XXUserAdapter {
	
	public a(Activity activity) {
		Log.d("MySdk", "reflect a constronter user");
		// Because Tsdk.init completes at once, Tsdk is already initialized before any login call
		// through this adapter.
		Tsdk.getInstance().initSDK(XXSDK.getInstance().getSDKParams());
	}
	
	@Override
	public void login() {
		Log.i("MySdk", "f login sdk");
		Tsdk.getInstance().loginSDK();
	}

	@Override
	public void logout() {
		Log.i("MySdk", "f logout sdk");
		Tsdk.getInstance().logoutSDK();
	}

	@Override
	public void exit() {
		Log.i("MySdk", "f exit sdk");
		// Goes straight to the Tsdk hook instead of a BaseSDK wrapper, so only this log line and
		// Tsdk's own log are written.
		Tsdk.getInstance().exit();
	}

	@Override
	public boolean isSupportMethod(String method) {
		Log.d("MySdk", "method : isSupportMethod");
		String strMethods = CommonFunctionUtils.getControlType(XXSDK.getInstance().getContext());
		ArrayList<String> strArr = new ArrayList<String>();
		// split the comma-separated list of supported methods
		while (strMethods.contains(",")) {
			// Example: "login,pay" adds "login" here and leaves "pay", which is added after the
			// loop. A string with no comma, even an empty one, gives a one-item list.
			String ret = strMethods.substring(0, strMethods.indexOf(","));
			strMethods = strMethods.substring(strMethods.indexOf(",") + 1, strMethods.length());
			strArr.add(ret);
		}
		strArr.add(strMethods);
		String[] methods = new String[strArr.size()];
		for (int i = 0; i < strArr.size(); i++)
		{
			methods[i] = strArr.get(i);
			Log.d("MySdk", "method : " + methods[i]);
		}
		return XXArrays.contain(methods, method);
	}
}
