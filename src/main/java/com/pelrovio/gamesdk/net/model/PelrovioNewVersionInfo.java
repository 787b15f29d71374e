package com.pelrovio.gamesdk.net.model;

/**
 * Reply of update (version check).
 */
public class PelrovioNewVersionInfo extends BaseData {
}
