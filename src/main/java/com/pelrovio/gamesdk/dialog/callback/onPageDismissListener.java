/*
 * Listener a page invokes on leaving; MenuLeft's implementation dismisses the menu popup.
 */
package com.pelrovio.gamesdk.dialog.callback;

public interface onPageDismissListener {

	/**
	 * 退出当前界面进行一些操作
	 */
	void onNext();

}
