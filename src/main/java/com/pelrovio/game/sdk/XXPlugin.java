package com.pelrovio.game.sdk;

/**
 * Base of every plugin kind (user, pay, share).
 */
public interface XXPlugin {

    /**
     * Whether the plugin supports the named method.
     */
    boolean isSupportMethod(String methodName);
}
