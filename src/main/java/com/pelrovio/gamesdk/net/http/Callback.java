package com.pelrovio.gamesdk.net.http;

import com.pelrovio.gamesdk.net.model.BaseData;
import com.pelrovio.gamesdk.net.utilss.json.JsonUtility;
import com.pelrovio.gamesdk.net.utilss.reflection.ReflectionUtils;

/**
 * Receives the reply of one request, parsed into the model class it was made with: a reply with
 * ret 1 goes to onNext, any other reply to onError with its error code and msg.
 */
public abstract class Callback<T extends BaseData> {
    //回复无法解析时的错误码
    private static final int ERROR_UNPARSABLE = 0;

    private Class<T> clazz;

    public Callback(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Called on the main thread with the reply body, or with a message when the request failed.
     */
    public void onAfter(String json) {
        T data;
        try {
            // Parses into the type that discoverType finds for the model class given to the
            // constructor.
            data = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(clazz), json);
        } catch (Exception e) {
            // Any parse exception is handled the same way as a null result.
            data = null; // not JSON of the model: handled as unparsable below
        }
        if (data == null) {
            // Passes the raw reply text as msg, with ret 0, so the caller can see what came back.
            onError(ERROR_UNPARSABLE, json);
        } else if (data.getRet() == 1) {
            onNext(data);
        } else {
            // The code passed on is the reply's error field, not its ret.
            onError(data.getError(), data.getMsg());
        }
    }

    protected abstract void onNext(T t);

    protected abstract void onError(int ret, String msg);
}
