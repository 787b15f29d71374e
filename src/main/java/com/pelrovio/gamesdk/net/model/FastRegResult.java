package com.pelrovio.gamesdk.net.model;

/**
 * Reply of fastreg / get_reg_user: a proposed account name and password.
 */
public class FastRegResult extends BaseData {
    /**
     * Both fields stay null when the reply omits uname or pwd.
     */
    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
