/*
 * The concrete TW reporter. The base builder asks it for the game, agent, site and media site ids,
 * and calls sendToServer on its report thread. The game id comes from the platform centre and the
 * agent and site ids from the connect SDK. The media site id is reused from LogReportUtils.
 */
package com.pelrovio.report_tw;

import android.content.Context;

import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.net.net.HttpCallResult;
import com.pelrovio.gamesdk.net.net.HttpUtility;
import com.pelrovio.logreport.LogReportUtils;

/**
 * The SDK's TW reporter: ids come from the platform config, reports are form posts to
 * TW_REPORT_URL + tag.
 */
public class TwReportUtil extends TwReportBuilder {

    private static TwReportUtil mInstance;

    private TwReportUtil() {
    }

    /**
     * Created on the first call and shared by every later one.
     */
    public static TwReportUtil getInstantce() {
        if (mInstance == null) {
            mInstance = new TwReportUtil();
        }
        return mInstance;
    }

    @Override
    protected int getGameId(Context context) {
        return PelrovioPlatformCenter.getInstance().getAppId();
    }

    @Override
    protected String getmedia_site_id(Context context) {
        // Gives the "agentId_siteId" text from the app's meta-data, for example "1001_25", or
        // "0_0" when it is missing.
        return LogReportUtils.getDefault().getAgentAndSiteFormChannel(context);
    }

    @Override
    protected int getAgentId(Context context) {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric id, and the same
        // holds for the site id below.
        return Integer.parseInt(PelroVioConnectSDK.getInstance().getAgent_id());
    }

    @Override
    protected int getSiteId(Context context) {
        return Integer.parseInt(PelroVioConnectSDK.getInstance().getSite_id());
    }

    /**
     * Runs on the builder's report thread; returns the reply body, or the failure reason.
     */
    @Override
    public String sendToServer(String url, String params) {
        // A form POST with "utf8" as the charset, done synchronously on the caller's thread.
        HttpCallResult result = new HttpUtility().callHttpRequestAndResponse(url, "utf8", params,
                HttpUtility.HttpMethod.POST);
        // Returns the call's state, a space and then its result text, whatever that state is.
        return result.state + " " + result.result;
    }
}
