package com.pelrovio.mobile.eventbus;

/**
 * Pay result event: payCode 10 success, 11 failure, 33 cancel, 10033 with msg to show.
 */
public class PayResultEvent {

    private int payCode;
    private String msg;

    public int getPayCode() {
        return payCode;
    }

    /**
     * Carries text to show only when payCode is 10033.
     */
    public String getMsg() {
        return msg;
    }
}
