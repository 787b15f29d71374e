package com.pelrovio.mobile.eventbus;

/**
 * Posted when a notice is reported read, so the red point can be updated.
 */
public class RedPointShowEvent {

    private String show;

    public RedPointShowEvent(String show) {
        // The value is stored as passed, null included.
        this.show = show;
    }
}
