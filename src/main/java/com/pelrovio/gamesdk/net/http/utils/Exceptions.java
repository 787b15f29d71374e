/*
 * Throws an IllegalArgumentException with the given message and never returns normally.
 */
package com.pelrovio.gamesdk.net.http.utils;

/**
 * 异常管理类
 */
public class Exceptions {
    public static void illegalArgument(String msg) {
        throw new IllegalArgumentException(msg);
    }
}
