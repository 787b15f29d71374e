package com.pelrovio.gamesdk.net.model;

/**
 * Reply of checkBindPhones: code 1 when a phone is bound, -16 when not.
 */
public class CheckBindPhonesBean extends BaseData {
    /**
     * No setter is needed; JsonUtility sets the field directly by reflection.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
