package com.melrerel.internal.commandstore;

/**
 * A state that commands change; copy is deep.
 */
public interface Model {
    /**
     * Must return an independent deep copy; the snapshots the store hands out rely on it.
     */
    Model copy();
}
