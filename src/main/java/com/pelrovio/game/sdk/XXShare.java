/*
 * Plugin contract for sharing, identified by plugin type 4.
 */
package com.pelrovio.game.sdk;

public interface XXShare extends XXPlugin {

    public static final int PLUGIN_TYPE = 4;

    /**
     * 分享统一接口
     */
    void share(XXShareParams info);
}
