package com.pelrovio.gamesdk.net.model;

/**
 * Reply of forcedUpdate: update is a Constants.UPDATE_TYPE_*, text what the update dialog says and
 * url the apk (or page) it downloads (or opens).
 */
public class PelrovioVersionInfo extends BaseData {
    /**
     * Defaults to 0 when the reply omits the key.
     */
    private int update;
    private String text;
    private String url;

    public int getUpdate() {
        return update;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
