package com.pelrovio.gamesdk.net.model;

/**
 * Reply of reg and reg_phone.
 */
public class RegisterModel extends BaseData {
}
