package com.pelrovio.gamesdk.net.model;

/**
 * Reply of the account-upgrade code request.
 */
public class UpdaMobileCode extends BaseData {
}
