/*
 * Plain holder for one request's settings: the address, form parameters, headers, a parameter
 * string, an activity with a message, and two flags. PelrovioHttpRequest reads the address, the
 * parameters and the parameter string from it when it is constructed. The setters store the given
 * references, so later changes to the passed maps show through.
 */
package com.pelrovio.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * The settings of one request as the builder collected them.
 */
public class ParamsBean {
    private String url;
    /**
     * The activity is held as a strong reference for as long as the bean is reachable.
     */
    private Activity mActivity;
    private Object tag;
    private Map<String, String> params;
    private Map<String, String> headers;
    /**
     * A parameter string kept apart from the params map; PelrovioHttpRequest reads both.
     */
    private String mParameters;
    private boolean isShowprogressDia;
    private boolean isTimeDelay;
    private String diaMsg;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getmParameters() {
        return mParameters;
    }

    public void setmParameters(String mParameters) {
        this.mParameters = mParameters;
    }

    public boolean isShowprogressDia() {
        return isShowprogressDia;
    }

    public void setShowprogressDia(boolean showprogressDia) {
        isShowprogressDia = showprogressDia;
    }

    public boolean isTimeDelay() {
        return isTimeDelay;
    }

    public void setTimeDelay(boolean timeDelay) {
        isTimeDelay = timeDelay;
    }

    public String getDiaMsg() {
        return diaMsg;
    }

    public void setDiaMsg(String diaMsg) {
        this.diaMsg = diaMsg;
    }
}
