/*
 * Holds the extLogin reply on top of BaseData's ret, error and msg: ids and names of both the
 * platform and third-party user, a token and an extension string. With getters only, the fields
 * are filled by reflection, as JsonUtility.toModel does.
 */
package com.pelrovio.gamesdk.net.model;

/**
 * Reply of extLogin: the platform user and the channel (third party) user.
 */
public class ExtLoginResult extends BaseData {
    private String userID;
    private String thirdUserID;
    private String username;
    private String thirdUsername;
    private String token;
    private String extension;

    public String getUserID() {
        return userID;
    }

    public String getThirdUserID() {
        return thirdUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getThirdUsername() {
        return thirdUsername;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }
}
