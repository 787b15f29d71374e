package com.pelrovio.game.sdk;

/**
 * Pay plugin, identified by plugin type 2.
 */
public interface XXPay extends XXPlugin {

    /**
     * Matches the type attribute of this plugin's entry in xinxin_plugin_config.xml.
     */
    public static final int PLUGIN_TYPE = 2;

    /**
     * 支付
     */
    void pay(PelrovioPayParams data);
}
