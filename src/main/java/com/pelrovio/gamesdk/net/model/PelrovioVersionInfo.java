package com.pelrovio.gamesdk.net.model;

/**
 * Reply of forcedUpdate.
 */
public class PelrovioVersionInfo extends BaseData {
}
