/*
 * Public mutable pair of an int state and a result string, read and written directly; toString
 * prints both, quoting the string.
 */
package com.pelrovio.gamesdk.net.net;

import com.pelrovio.gamesdk.net.model.BaseData;

public class HttpCallResult extends BaseData {
    public int state;
    public String result;

    @Override
    public String toString() {
        return "HttpCallResult{" +
                "state=" + state +
                ", result='" + result + '\'' +
                '}';
    }
}
