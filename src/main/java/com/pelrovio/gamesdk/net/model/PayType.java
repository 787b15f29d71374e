package com.pelrovio.gamesdk.net.model;

/**
 * Reply of the pay-type query: pay_do names the pay way to use (wx_wap, ali_wap, ...).
 */
public class PayType extends BaseData {
    /**
     * Null when the reply omits pay_do.
     */
    private String pay_do;

    public String getPay_do() {
        return pay_do;
    }
}
