package com.pelrovio.gamesdk.net.model;

/**
 * Reply of getNotification: the assistant page URL, and data, a JSON text holding the xzs message array.
 */
public class AssistantMsgResult extends BaseData {
    private String url;
    /**
     * This is JSON text itself and needs a second parse to get the xzs messages.
     */
    private String data;

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }
}
