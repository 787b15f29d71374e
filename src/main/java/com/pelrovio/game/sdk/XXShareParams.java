package com.pelrovio.game.sdk;

/**
 * Parameters handed to a share plugin.
 */
public class XXShareParams {
}
