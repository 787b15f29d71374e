/*
 * Receives SDK result codes with messages, and the authenticated user after login.
 */
package com.pelrovio.game.sdk;

import com.pelrovio.game.sdk.verify.PelrovioUser;

public interface XXSDKListener {

    void onResult(int code, String msg);

    void onAuthResult(PelrovioUser user);
}
