/*
 * Subclasses extend this instead of implementing XXUser directly and override only the calls their
 * channel offers.
 */
package com.pelrovio.game.sdk;

/**
 * Base for user plugins: every call does nothing until a subclass overrides it.
 */
public abstract class XXUserAdapter implements XXUser {

    @Override
    public boolean isSupportMethod(String methodName) {
        // False for every name, so callers treat each method as unsupported until a subclass
        // overrides this as well.
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String param) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void postGiftCode(String code) {
    }

    @Override
    public boolean showAccountCenter() {
        // False reports that no account center was shown.
        return false;
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void submitExtraData(PelrovioUserExtraData data) {
    }
}
