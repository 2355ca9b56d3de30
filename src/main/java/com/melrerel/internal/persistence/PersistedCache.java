package com.melrerel.internal.persistence;

/**
 * A cache filled from persistence; it posts on {@link #getInitEventKey()} once it is ready.
 */
public interface PersistedCache {
    /**
     * When this is false, wait for the init event before reading.
     */
    boolean isInitialized();

    String getInitEventKey();
}
