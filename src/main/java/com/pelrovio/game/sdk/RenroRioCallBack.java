package com.pelrovio.game.sdk;

import com.pelrovio.game.sdk.verify.PelrovioUser;

/**
 * The game's callback, given to PelrovioAPI.initSDK.
 */
public interface RenroRioCallBack {

    /**
     * An SDK result. Codes: 1 init success, 5 login failure, 8 logout (the game returns to its
     * login screen), 10 pay success, 11 pay fail, 33 pay cancel, 34 exit, 37 real-name
     * authentication success.
     */
    void onResult(int code, String msg);

    /**
     * Login succeeded; the user carries the user id, name and token.
     */
    void onLoginSuccess(PelrovioUser user);
}
