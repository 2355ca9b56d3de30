package com.melrerel.internal.persistence;

/**
 * Reversible encoding of the stored data.
 */
public interface Obfuscator<T> {
    T obfuscate(T value);

    T deobfuscate(T value);
}
