package com.pelrovio.game.sdk;

import com.pelrovio.report_tw.statics.PayParams;

/**
 * 支付参数，由游戏填写后传给 PelrovioAPI.pay；订单字段即 TW 支付上报读取的 PayParams
 */
public class PelrovioPayParams extends PayParams {

    private String payDo;           //支付请求的 do 值

    /**
     * Accessors are named getDo/setDo, not after the field; the value stays null until setDo is
     * called.
     */
    public String getDo() {
        return payDo;
    }

    public void setDo(String payDo) {
        this.payDo = payDo;
    }
}
