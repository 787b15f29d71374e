/*
 * Single-method callback, invoked with no arguments once a password change succeeds.
 */
package com.pelrovio.gamesdk.dialog.callback;

public interface ChangePsdCallBack {

	/**
	 * 密码修改成功后执行的动作
	 */
	void changePsdSucceed();
}
