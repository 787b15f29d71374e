package com.pelrovio.game.sdk.plugin;

import com.pelrovio.game.sdk.XXPluginFactory;
import com.pelrovio.game.sdk.XXUser;

public class XinxinUser {
	private XXUser userPlugin = null;
	private static XinxinUser instance = null;

	private XinxinUser() {

	}

	public static XinxinUser getInstance() {
		if (null == instance) {
			instance = new XinxinUser();
		}
		return instance;
	}

	public void init() {
		// plugin type 1 is the user plugin; it stays null when none is configured
		userPlugin = (XXUser) XXPluginFactory.getInstance().initPlugin(1);
	}
}
