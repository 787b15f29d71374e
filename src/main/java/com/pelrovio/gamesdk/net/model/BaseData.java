package com.pelrovio.gamesdk.net.model;

import java.io.Serializable;

/**
 * The fields that every reply of the platform carries: ret (1 on success), error and msg.
 */
public class BaseData implements Serializable {
    /**
     * A fixed serialVersionUID lets a stored instance still be read after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * JsonUtility fills each field from the reply key of the same name, so renaming a field stops
     * it being filled.
     */
    private int ret;
    private int error;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
