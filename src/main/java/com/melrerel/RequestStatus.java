package com.melrerel;

/**
 * What became of a request made through {@link Melrerel}.
 */
public enum RequestStatus {
    SUCCESS,
    /**
     * Every value but SUCCESS names why the request was not carried out.
     */
    INVALID_VALUE,
    NOT_INITIALIZED,
    UNKNOWN_KEY
}
