package com.pelrovio.gamesdk.net.http;

import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.model.BaseData;

/**
 * A Callback whose callers may leave out onError; the failure is then only logged.
 */
public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected void onError(int ret, String msg) {
        // Only logs and drops the failure. Subclasses that must react should override this.
        Log.e("pelrovio", "request error ret : " + ret + " , msg : " + msg);
    }
}
