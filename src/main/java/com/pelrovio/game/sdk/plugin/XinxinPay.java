/*
 * Keeps one lazily created instance that wraps a payment plugin. Call init first: it asks the
 * plugin factory for the pay plugin type and falls back to SimpleDefaultPay if none comes back.
 * Until init runs, isSupport returns false and pay does nothing.
 */
package com.pelrovio.game.sdk.plugin;

import com.pelrovio.game.sdk.PelrovioPayParams;
import com.pelrovio.game.sdk.XXPay;
import com.pelrovio.game.sdk.XXPluginFactory;
import com.pelrovio.game.sdk.imp.SimpleDefaultPay;

public class XinxinPay {
	private XXPay payPlugin = null;
	private static XinxinPay instance = null;

	private XinxinPay() {
		
	}

	public static XinxinPay getInstance() {
		if (null == instance) {
			instance = new XinxinPay();
		}
		return instance;
	}

	public void init() {
		payPlugin = (XXPay) XXPluginFactory.getInstance().initPlugin(XXPay.PLUGIN_TYPE);
		if (payPlugin == null) {
			payPlugin = new SimpleDefaultPay();
		}
	}

	public boolean isSupport(String method) {
		if (payPlugin == null) {
			return false;
		}
		return payPlugin.isSupportMethod(method);
	}

	public void pay(PelrovioPayParams data) {
		if (payPlugin != null) {
			payPlugin.pay(data);
		}
	}
}
