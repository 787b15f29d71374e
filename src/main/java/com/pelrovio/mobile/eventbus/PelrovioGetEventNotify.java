/*
 * Immutable event that carries one message string given at construction and read through getMsg.
 */
package com.pelrovio.mobile.eventbus;

public class PelrovioGetEventNotify {

    private String mMsg;

    public PelrovioGetEventNotify(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
