package com.pelrovio.gamesdk.net.model;

import java.io.Serializable;

/**
 * One gift of the gift list; also posted on the EventBus once claimed. had is 1 when claimed,
 * num is the remaining count as text.
 */
public class GiftDatas implements Serializable {
    /**
     * With no serialVersionUID the JVM derives one from the class shape, so any field change
     * breaks reading an older serialized copy.
     */
    private String hd;
    private String name;
    private String content;
    /**
     * Text even when the reply sends a number, because JsonUtility stores value.toString() for
     * String fields.
     */
    private String num;
    private String e_date;
    private String img;
    private int had;
    private String usage;
    private String code;

    public String getHd() {
        return hd;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getNum() {
        return num;
    }

    public String getE_date() {
        return e_date;
    }

    public String getImg() {
        return img;
    }

    public int getHad() {
        return had;
    }

    public String getUsage() {
        return usage;
    }

    public String getCode() {
        return code;
    }
}
