/*
 * Carries four string values, all null until set, on top of whatever BaseData provides; each
 * getter returns exactly what its setter last stored.
 */
package com.pelrovio.gamesdk.net.model;

public class WebPayUrlBean extends BaseData {
    private String oi, data, htmStr, ymStr;

    public String getOi() {
        return oi;
    }

    public void setOi(String oi) {
        this.oi = oi;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHtmStr() {
        return htmStr;
    }

    public void setHtmStr(String htmStr) {
        this.htmStr = htmStr;
    }

    public String getYmStr() {
        return ymStr;
    }

    public void setYmStr(String ymStr) {
        this.ymStr = ymStr;
    }
}
