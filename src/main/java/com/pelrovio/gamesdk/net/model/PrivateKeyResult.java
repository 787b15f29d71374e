/*
 * Carries the pri_k2 string from getprivkey beside BaseData's fields.
 */
package com.pelrovio.gamesdk.net.model;

/**
 * Reply of getprivkey.
 */
public class PrivateKeyResult extends BaseData {
    private String pri_k2;

    public String getPri_k2() {
        return pri_k2;
    }
}
