/*
 * Performs one blocking HTTP GET or POST with HttpURLConnection and captures the status and body
 * text in an HttpCallResult instead of throwing. GET appends the form-encoded params to the URL
 * and POST sends them as the body, and both encode and decode with the caller's charset. Failures
 * are folded into the state field, which getErrMsgInner later turns into a message for the user.
 */
package com.pelrovio.gamesdk.net.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Sends one request and reads the reply into an HttpCallResult: state is the HTTP status, 408 for
 * a time-out and 555 when the request failed otherwise (result then holds the reason).
 */
public class HttpUtility {
    public enum HttpMethod {
        GET, POST
    }

    /**
     * Applied to both connecting and reading; a read times out when no data arrives for 15 s.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * These local states are set only in the catch blocks; a server's own 408 reply looks the same
     * as a time-out.
     */
    private static final int STATE_TIMEOUT = 408;
    private static final int STATE_FAILED = 555;

    public HttpCallResult callHttpRequestAndResponse(String url, String encoding, String params, HttpMethod method) {
        HttpCallResult result = new HttpCallResult();
        HttpURLConnection conn = null;
        try {
            // An unknown encoding name throws here and ends as state 555 with the exception text.
            Charset charset = Charset.forName(encoding);
            String target = url;
            // Only GET puts params in the URL, using '&' when a query already exists: "a?x=1" with
            // "y=2" gives "a?x=1&y=2".
            if (method == HttpMethod.GET && params != null && params.length() > 0) {
                target = url + (url.contains("?") ? "&" : "?") + params;
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method.name());
            // POST must set doOutput before getOutputStream; params are written raw, so they must
            // already be form-encoded text.
            if (method == HttpMethod.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=" + charset.name());
                OutputStream out = conn.getOutputStream();
                out.write((params == null ? "" : params).getBytes(charset));
                out.close();
            }
            // getResponseCode sends the request if needed and blocks until the status line
            // arrives.
            result.state = conn.getResponseCode();
            // Statuses of 400 and up are read from the error stream, because getInputStream throws
            // for them; a null error stream leaves result null.
            InputStream in = result.state < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    body.write(buf, 0, n);
                }
                in.close();
                // Decoded with the request's charset, whatever charset the reply's Content-Type
                // names.
                result.result = new String(body.toByteArray(), charset);
            }
        } catch (SocketTimeoutException e) {
            result.state = STATE_TIMEOUT;
            result.result = e.toString();
        } catch (Exception e) {
            result.state = STATE_FAILED;
            result.result = e.toString();
        } finally {
            // Runs on every path, including failures after the connection opened.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * The message shown for a request that brought no usable reply.
     */
    protected String getErrMsgInner(HttpCallResult result) {
        // Null means no call result; 408 gets the time-out text, and any other state, HTTP or 555,
        // gets the failure text with its number, e.g. state 500 ends in "(500)".
        if (result == null) {
            return "网络请求失败";
        }
        if (result.state == STATE_TIMEOUT) {
            return "网络请求超时";
        }
        return "网络请求失败(" + result.state + ")";
    }
}
