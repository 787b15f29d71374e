/*
 * Receives payment outcomes: SDK failure, cancel or success messages, an unstarted web-pay Intent,
 * or an order-request failure message.
 */
package com.pelrovio.gamesdk.pay;

import android.content.Intent;

public interface XXPayCallback {

    void paySDKFail(String msg);
    void paySDKCanecl(String msg);
    void paySDKSuccess(String msg);

    void payWebGetDataCallback(Intent intent);

    void payGetOrderInfoFailCallback(String msg);
}
