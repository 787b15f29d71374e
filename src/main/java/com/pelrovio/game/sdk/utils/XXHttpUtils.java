/*
 * Single static helper that appends encoded parameters to a URL and performs a blocking GET, so it
 * must not be called on Android's main thread.
 */
package com.pelrovio.game.sdk.utils;

import com.pelrovio.gamesdk.log.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class XXHttpUtils {

	/**
	 * GET url?k=v&amp;... (values URL-encoded) and return the body; null on a network error.
	 */
	public static String httpGet(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder sb = new StringBuilder(url);
			if (params != null && !params.isEmpty()) {
				// Keeps an existing query: "a?x=1" with {k: v} gives "a?x=1&k=v", while "a" gives
				// "a?k=v".
				sb.append(url.contains("?") ? "&" : "?");
				boolean first = true;
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (!first) {
						sb.append("&");
					}
					first = false;
					sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
				}
			}
			conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
			conn.setRequestMethod("GET");
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// readLine drops line breaks, so a multi-line body comes back joined into one
					// line.
					body.append(line);
				}
			} finally {
				reader.close();
			}
			return body.toString();
		} catch (IOException e) {
			Log.e("pelrovio", "httpGet " + url + " failed", e);
			// An error status of 400 or above also ends here, because getInputStream throws
			// IOException for it.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
