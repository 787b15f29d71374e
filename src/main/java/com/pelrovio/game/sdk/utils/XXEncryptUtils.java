/*
 * Static hashing helper that keeps no state.
 */
package com.pelrovio.game.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XXEncryptUtils {

	/**
	 * MD5 of the UTF-8 bytes as 32 lowercase hex characters.
	 */
	public static String md5(String txt) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(txt.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff maps a negative byte to 0 through 255 and %02x pads to two
				// digits, so byte -1 prints ff and byte 5 prints 05.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown unchecked; MD5 and UTF-8 are required on every
			// Java platform.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
