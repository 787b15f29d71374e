/*
 * Result callback with two outcomes: a string payload on success, or an error code and message on
 * failure.
 */
package com.pelrovio.gamesdk.pay;

public  abstract class BaseCallback {

    public abstract void onSuccess(String data);
    public abstract void onFail(int errorCode, String msg);
}
