/*
 * Event object that carries one user name, set when it is built and changeable through its setter.
 */
package com.pelrovio.mobile.eventbus;

public class AccountUpgradeEvent {

    private String uNmae;

    public AccountUpgradeEvent(String uNmae) {
        this.uNmae = uNmae;
    }

    public String getuNmae() {
        return uNmae;
    }

    public void setuNmae(String uNmae) {
        this.uNmae = uNmae;
    }
}
