/*
 * Reports game activation per app id through a lazily created singleton. It reads a stored flag;
 * when the flag is not yes and the network is connected, it marks the first open, logs device
 * action 1 and runs activation on a new thread. Otherwise it logs action 2.
 */
package com.pelrovio.gamesdk.utils;

import android.content.Context;

import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.statistics.util.Util;
import com.pelrovio.report_tw.TwReportUtil;

public class PelrovioManage {
	private static PelrovioManage mInstance;

	private PelrovioManage() {

	}

	/**
	 * 实例化DuoyuManage
	 * 
	 */
	public static PelrovioManage getInstance() {
		if (mInstance == null) {
			mInstance = new PelrovioManage();
		}
		return mInstance;
	}

	/**
	 * 激活游戏
	 * 
	 * @param context
	 */
	public void activateGame(final Context context) {
		// The key is FLAG followed by the app id, and it defaults to no, so each game tracks its
		// own activation.
		String activateFlag = (String) SPUtils.get(context, Constants.FLAG + PelrovioPlatformCenter.getInstance().getAppId(), Constants.NO);

		// Without a network, action 2 is logged and nothing here sets the flag, so a later call
		// can still report activation.
		if (!Constants.YES.equals(activateFlag) && Util.isNetworkConnected(context)) {
			Log.i("首次打开游戏，上报激活：" + activateFlag);
			PelrovioPlatformCenter.getInstance().setIsFirstOpenGame();
			TwReportUtil.getInstantce().ods_device_action_log(1);
			// Util.activate runs on a new thread, and activateGame returns without waiting for it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Util.activate(context);
				}
			}).start();
		} else {
			TwReportUtil.getInstantce().ods_device_action_log(2);
		}
	}
}
