package com.pelrovio.gamesdk.net.model;

/**
 * Reply of accountUp: state is 1 when the account can be upgraded.
 */
public class ChackAccountUpgradeBean extends BaseData {
    /**
     * Stays 0 when the reply omits the key, because JsonUtility skips absent and null keys.
     */
    private int state;

    public int getState() {
        return state;
    }
}
