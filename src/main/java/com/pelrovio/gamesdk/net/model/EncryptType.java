/*
 * Two choices, no and md5, identified only by their constant names.
 */
package com.pelrovio.gamesdk.net.model;

public enum EncryptType {
    no, md5
}
