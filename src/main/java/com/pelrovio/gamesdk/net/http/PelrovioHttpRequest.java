/*
 * Reads the address, parameters and parameter string from a ParamsBean when constructed, keeps the
 * bean itself, and becomes a RequestCall through build.
 */
package com.pelrovio.gamesdk.net.http;

import com.pelrovio.gamesdk.net.net.HttpUtility;

import java.util.Map;

/**
 * One built request: its settings, address, parameters and the encoded form body.
 */
public class PelrovioHttpRequest {
    protected ParamsBean paramsBean;
    protected String url;
    protected Map<String, String> params;
    protected String mParameters;
    protected HttpUtility.HttpMethod method;

    public PelrovioHttpRequest(ParamsBean paramsBean) {
        this.paramsBean = paramsBean;
        this.url = paramsBean.getUrl();
        this.params = paramsBean.getParams();
        this.mParameters = paramsBean.getmParameters();
    }

    /**
     * Call setMethod before build, because build passes the method as it stands and it is null
     * until set.
     */
    public PelrovioHttpRequest setMethod(HttpUtility.HttpMethod method) {
        this.method = method;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this, method);
    }
}
