package com.melrerel.internal.network;

/**
 * Something that can be sent to the server; its id travels as the request id.
 */
public interface Networkable {
    String getId();
}
