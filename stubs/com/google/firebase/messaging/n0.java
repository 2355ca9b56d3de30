package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's RemoteMessage: the data payload and the collapse key.
 */
public class n0 {
    private final Map<String, String> data;
    private final String collapseKey;

    public n0(Map<String, String> data) {
        this(data, null);
    }

    public n0(Map<String, String> data, String collapseKey) {
        this.data = new HashMap<>(data);
        this.collapseKey = collapseKey;
    }

    /** getData: the same mutable map on every call. */
    public Map<String, String> s() {
        return data;
    }

    /** getCollapseKey; null when the message has none. */
    public String r() {
        return collapseKey;
    }
}
