package com.pelrovio.gamesdk.net.model;

import java.util.List;

/**
 * Reply of getuuid: the accounts known for this device.
 */
public class GetUuidBean extends BaseData {
    /**
     * The List<LoginInfo> type argument tells JsonUtility to build each element as a LoginInfo.
     */
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }
}
