package com.pelrovio.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The SDK's Application: hands the app's start to XXSDK, which reads the plugin config and the
 * developer parameters and passes each call on to the game's and the proxies' listeners.
 */
public class XXApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // super comes first: until it returns, this Application has no base context, so XXSDK must
        // not receive it earlier.
        super.attachBaseContext(base);
        XXSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        // The framework's own onCreate runs before XXSDK's handler.
        super.onCreate();
        XXSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XXSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
