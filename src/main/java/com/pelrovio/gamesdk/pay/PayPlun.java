/*
 * Base for payment handlers; all three methods are empty no-ops, so a subclass overrides only the
 * operations it supports.
 */
package com.pelrovio.gamesdk.pay;

import android.app.Activity;

import com.pelrovio.game.sdk.PelrovioPayParams;

public class PayPlun {
    public void pay(Activity activity, PelrovioPayParams params) {}
    public void getWxPayType(final Activity activity, final BaseCallback callback){}
    public void payFailCallback(String msg){}

}
