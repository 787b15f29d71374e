package com.pelrovio.gamesdk.net.model;

/**
 * Common reply of code requests and order queries; sessionid ties a sent code to the later check.
 */
public class CommenHttpResult extends BaseData {
    /**
     * Null when the reply has no sessionid key or its value is JSON null.
     */
    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }
}
