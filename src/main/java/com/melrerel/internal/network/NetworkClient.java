package com.melrerel.internal.network;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

/**
 * Sends one request and waits for its answer.
 */
public interface NetworkClient {
    /**
     * In HttpNetworkClient an error status comes back as a response, not as an exception.
     */
    NetworkResponse execute(NetworkRequest request, SSLSocketFactory sslSocketFactory) throws IOException;
}
