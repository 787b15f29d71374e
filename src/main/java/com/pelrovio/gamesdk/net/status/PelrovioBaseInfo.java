/*
 * Mutable process-wide statics: the SDK version, screen orientation, the Context that
 * SystemService reads, and the login session, which is volatile so a write on one thread is seen
 * on others.
 */
package com.pelrovio.gamesdk.net.status;

import android.content.Context;

import com.pelrovio.gamesdk.net.model.GetGameCssBean;
import com.pelrovio.gamesdk.net.model.LoginReturn;

public class PelrovioBaseInfo {
	public static String gVersion = "7.0.1";
	public static int screenOrientation = 1;
	public static Context gContext = null;
	public static volatile LoginReturn gSessionObj = null;
	public static String OAID = "";
	public static GetGameCssBean gCustomer = null;
	public static final String PELROVIO_DOMAIN_KEY ="pelrovio";
	public static final boolean ZHENG_GAI = false;
}
