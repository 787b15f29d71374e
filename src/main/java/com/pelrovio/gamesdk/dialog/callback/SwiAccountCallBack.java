/*
 * Two callbacks: one for switching accounts, one for returning to login after a session timeout.
 */
package com.pelrovio.gamesdk.dialog.callback;

public interface SwiAccountCallBack {

	/**
	 * 切换用户时调用
	 */
	void swiAccount();

	/**
	 * session超时后需要跳转到登陆界面，进行重新登陆
	 */
	void timeOutLogin();
}
