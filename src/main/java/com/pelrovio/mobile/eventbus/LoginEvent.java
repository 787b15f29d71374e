package com.pelrovio.mobile.eventbus;

/**
 * Login result event: a message and a type (2 when the one-key SMS login gives up).
 */
public class LoginEvent {

    private String msg;
    private int type;

    /**
     * Both values are stored as given; no getters expose them.
     */
    public LoginEvent(String msg, int type) {
        this.msg = msg;
        this.type = type;
    }
}
