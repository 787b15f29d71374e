/*
 * Value holder for the user given to the game's onLoginSuccess; the identity fields are set only
 * through the six-argument constructor, while the authentication and bind-phone status can be
 * changed later through their setters.
 */
package com.pelrovio.game.sdk.verify;

/**
 * The logged-in user. The no-arg form stands for a failed verification.
 */
public class PelrovioUser {

	private int userID;
	/**
	 * sdkUserID, sdkUsername and extension have no getters in this class, so they are only
	 * written.
	 */
	private String sdkUserID;
	private String username;
	private String sdkUsername;
	private String token;
	private String extension;
	private int authentication;  //实名认证状态，0 为未认证
	private int bindPhone;       //是否绑定手机

	/**
	 * Every field keeps its default, 0 or null.
	 */
	public PelrovioUser() {
	}

	public PelrovioUser(int userID, String sdkUserID, String username, String sdkUsername, String token, String extension) {
		this.userID = userID;
		this.sdkUserID = sdkUserID;
		this.username = username;
		this.sdkUsername = sdkUsername;
		this.token = token;
		this.extension = extension;
	}

	public int getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}

	public int getAuthentication() {
		return authentication;
	}

	public void setAuthentication(int authentication) {
		this.authentication = authentication;
	}

	public int getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(int bindPhone) {
		this.bindPhone = bindPhone;
	}
}
