package com.pelrovio.gamesdk.net.model;

/**
 * Reply of bbsUrl.
 */
public class BBSUrl extends BaseData {
}
