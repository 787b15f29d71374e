/*
 * Immutable event that carries one int position, set only at construction.
 */
package com.pelrovio.mobile.eventbus;

public class EventInt {

    public EventInt(int position) {
        this.position = position;
    }

    private int position;

    public int getPosition() {
        return position;
    }
}
