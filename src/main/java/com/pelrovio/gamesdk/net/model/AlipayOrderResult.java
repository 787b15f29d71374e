package com.pelrovio.gamesdk.net.model;

/**
 * Reply of the UnionPay and WeChat order uploads: the partner id and the notify URL of the order.
 */
public class AlipayOrderResult extends BaseData {
    private String partnerid;
    /**
     * Keeps the reply's key spelling, since the fields are filled from the reply JSON.
     */
    private String notify_url;

    public String getPartnerid() {
        return partnerid;
    }

    public String getNotify_url() {
        return notify_url;
    }
}
