/*
 * Abstract fluent builder for one request. Each setter returns the builder, so calls chain, and
 * build ends the chain with a RequestCall. The protected fields hold the collected values for
 * subclasses to use.
 */
package com.pelrovio.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * Collects what one request needs (address, parameters, headers, progress dialog) and builds
 * the call.
 */
public abstract class PelrovioHttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected Activity mActivity;
    protected boolean isShowprogressDia;
    protected boolean isTimeDelay;

    public abstract PelrovioHttpRequestBuilder url(String url);

    public abstract PelrovioHttpRequestBuilder tag(Object tag);

    public abstract PelrovioHttpRequestBuilder params(Map<String, String> params);

    public abstract PelrovioHttpRequestBuilder addDo(String value);

    public abstract PelrovioHttpRequestBuilder addParams(String key, String val);

    public abstract PelrovioHttpRequestBuilder headers(Map<String, String> headers);

    public abstract PelrovioHttpRequestBuilder addHeader(String key, String val);

    public abstract RequestCall build();

    public abstract PelrovioHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity);

    public abstract PelrovioHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String msg);

    public abstract PelrovioHttpRequestBuilder isTimeDelay(boolean isTimeDelay);
}
