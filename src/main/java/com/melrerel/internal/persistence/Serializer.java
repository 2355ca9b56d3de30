package com.melrerel.internal.persistence;

/**
 * Turns a value into its stored form and back.
 */
public interface Serializer<T> {
    /**
     * Returns the stored form of the value; deserialize reads that form back as the given type.
     */
    T serialize(Object value);

    <M> M deserialize(T data, Class<M> type);
}
