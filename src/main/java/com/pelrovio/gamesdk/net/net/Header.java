package com.pelrovio.gamesdk.net.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The header fields of an HTTP message in their order, repeated keys kept, and its top line.
 */
public class Header {
    private String topLine;
    private final List<HeaderEntry> entries = new ArrayList<>();

    /**
     * The top line is kept apart from the entries, so isEmpty ignores it.
     */
    public void setTopLine(String topLine) {
        this.topLine = topLine;
    }

    public void add(String key, String value) {
        entries.add(new HeaderEntry(key, value));
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /**
     * This is the list's own iterator, so its remove() changes this header.
     */
    public Iterator<HeaderEntry> iterator() {
        return entries.iterator();
    }
}
