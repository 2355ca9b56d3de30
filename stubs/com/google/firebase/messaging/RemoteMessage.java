package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's RemoteMessage: the data payload and the collapse key.
 */
public class RemoteMessage {
    private final Map<String, String> data;
    private final String collapseKey;

    public RemoteMessage(Map<String, String> data) {
        this(data, null);
    }

    public RemoteMessage(Map<String, String> data, String collapseKey) {
        this.data = new HashMap<>(data);
        this.collapseKey = collapseKey;
    }

    /** The same mutable map on every call. */
    public Map<String, String> getData() {
        return data;
    }

    /** Null when the message has none. */
    public String getCollapseKey() {
        return collapseKey;
    }
}
