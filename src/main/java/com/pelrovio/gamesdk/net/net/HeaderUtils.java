/*
 * Moves header data between a URLConnection and a Header object. extractHeaders reads response
 * fields into a new Header, and the setHeaders overloads take a Header's entries for request
 * properties.
 */
package com.pelrovio.gamesdk.net.net;

import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Iterator;

public final class HeaderUtils {
    private HeaderUtils() {
    }

    public static Header extractHeaders(URLConnection uc) {
        if (uc == null) {
            throw new IllegalArgumentException("Null URLConnection");
        }

        Header h = new Header();

        // For HTTP connections index 0 holds the status line with a null key, so it is stored
        // apart and the key loop starts at 1.
        h.setTopLine(uc.getHeaderField(0));

        // Scans until the first null key, so no field count is needed; entries are added in
        // connection order, one add call per pair, including repeated keys.
        for (int i = 1; uc.getHeaderFieldKey(i) != null; i++) {
            h.add(uc.getHeaderFieldKey(i), uc.getHeaderField(i));
        }

        return h;
    }

    public static void setHeaders(URLConnection uc, Header h) {
        if (uc == null) {
            throw new IllegalArgumentException("Null URLConnection");
        }

        if ((h == null) || h.isEmpty()) {
            return;
        }

        Iterator<HeaderEntry> iter = h.iterator();

        while (iter.hasNext()) {
            HeaderEntry he = iter.next();

            // setRequestProperty replaces an earlier value for the same key, so the last duplicate
            // wins; it throws IllegalStateException once connected, so this must run before
            // connecting.
            uc.setRequestProperty(he.getKey(), he.getValue());
        }
    }

    /**
     * Java picks this more specific overload whenever the argument's static type is
     * HttpURLConnection; the URLConnection version runs only for other static types.
     */
    public static void setHeaders(HttpURLConnection uc, Header h) {
        if (uc == null) {
            throw new IllegalArgumentException("Null URLConnection");
        }

        if ((h == null) || h.isEmpty()) {
            return;
        }

        Iterator<HeaderEntry> iter = h.iterator();

        // Walks the entries without applying them to the connection.
        while (iter.hasNext()) {
            HeaderEntry entry = iter.next();
        }
    }
}
