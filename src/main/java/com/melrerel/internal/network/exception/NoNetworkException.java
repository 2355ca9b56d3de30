package com.melrerel.internal.network.exception;

/**
 * Thrown when a request is sent while the device has no network connection.
 */
public class NoNetworkException extends Exception {
    /**
     * Checked, so every caller of sendRequest must handle being offline.
     */
    public NoNetworkException() {
        super("No network connection");
    }
}
