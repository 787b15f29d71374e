package com.pelrovio.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application proxy named in the meta-data; XXSDK creates it by class name (no-arg constructor)
 * and forwards the application's events to it.
 */
public interface XXApplicationListener {

    /**
     * Counterpart of Application.attachBaseContext; base is the context given there.
     */
    void onXxProxyAttachBaseContext(Context base);

    void onXxProxyCreate();

    void onXxProxyConfigurationChanged(Configuration config);
}
