package com.pelrovio.gamesdk.net.model;

/**
 * Reply of news: show is 1 when the notice should be shown, url its page.
 */
public class ShowPopImgData extends BaseData {
    /**
     * A reply without show leaves 0, so the notice is not shown.
     */
    private int show;
    private String url;

    public int getShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }
}
