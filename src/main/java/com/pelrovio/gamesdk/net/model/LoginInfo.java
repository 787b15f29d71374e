package com.pelrovio.gamesdk.net.model;

import java.io.Serializable;

/**
 * A remembered account: u the user name, p the password (empty when not saved), s whether the
 * password is saved.
 */
public class LoginInfo implements Serializable {
    /**
     * A fixed UID keeps saved accounts readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String u;
    private String p;
    private boolean s;

    /**
     * JsonUtility calls this no-argument constructor, then fills the fields by reflection.
     */
    public LoginInfo() {
    }

    public LoginInfo(String u, String p) {
        this.u = u;
        this.p = p;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setS(boolean s) {
        this.s = s;
    }
}
