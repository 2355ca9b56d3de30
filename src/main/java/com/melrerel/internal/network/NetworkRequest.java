package com.melrerel.internal.network;

import java.util.Map;

public interface NetworkRequest {
    String getUrl();

    RequestMethod getMethod();

    /**
     * HttpNetworkClient leaves out headers whose value is null.
     */
    Map<String, String> getHeaders();

    /** The request body, or null for none. */
    String getBody();
}
