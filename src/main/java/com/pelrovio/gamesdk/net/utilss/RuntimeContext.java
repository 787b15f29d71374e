/*
 * Forwards debug text to the SDK Log at debug level under a tag.
 */
package com.pelrovio.gamesdk.net.utilss;

import com.pelrovio.gamesdk.log.Log;

public class RuntimeContext {

    public static void writeDebugMsg(String tag, String msg) {
        Log.d(tag, msg);
    }
}
