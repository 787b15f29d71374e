package com.pelrovio.gamesdk.net.model;

/**
 * Reply of a gift claim: the code handed out.
 */
public class GiftCodeJBean extends BaseData {
    /**
     * Null when the reply omits the key.
     */
    private String code;

    public String getCode() {
        return code;
    }
}
