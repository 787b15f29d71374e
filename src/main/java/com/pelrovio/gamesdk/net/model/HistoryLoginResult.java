package com.pelrovio.gamesdk.net.model;

import java.util.List;

/**
 * Reply of getuuid / autogetuuid read by LoginService: the accounts known for this device.
 */
public class HistoryLoginResult extends BaseData {
    /**
     * The declared element type makes JsonUtility build LoginInfo objects.
     */
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }
}
