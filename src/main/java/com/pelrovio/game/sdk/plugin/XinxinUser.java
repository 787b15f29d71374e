/*
 * Holds the user plugin built for XXUser.PLUGIN_TYPE; init must run after the plugin list is
 * loaded, otherwise userPlugin stays null.
 */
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
		// it stays null when no user plugin is configured
		userPlugin = (XXUser) XXPluginFactory.getInstance().initPlugin(XXUser.PLUGIN_TYPE);
	}
}
