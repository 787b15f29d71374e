package com.pelrovio.game.sdk;

import java.util.Map;

/**
 * Developer parameters (DY_APPID, DY_APPKEY, DY_Channel, ...) as key/value strings.
 */
public class XXSDKParams {

    private Map<String, String> configs;

    public XXSDKParams(Map<String, String> configs) {
        // The map is kept, not copied, so later changes to it show here.
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /**
     * null when the key is absent.
     */
    public String getString(String key) {
        return configs.get(key);
    }

    /**
     * Throws NumberFormatException when the value is missing or not an integer.
     */
    public int getInt(String key) {
        return Integer.parseInt(configs.get(key));
    }
}
