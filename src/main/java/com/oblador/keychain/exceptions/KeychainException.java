/*
 * Checked security exception for keychain failures. Its wrap method does nothing for null,
 * rethrows a KeychainException unchanged, and wraps any other Throwable with its message prefixed.
 */
package com.oblador.keychain.exceptions;

import java.security.GeneralSecurityException;

public class KeychainException extends GeneralSecurityException {
    public KeychainException(String message) {
        super(message);
    }

    public KeychainException(String message, Throwable e) {
        super(message, e);
    }

    public static void wrap(Throwable e) throws KeychainException {
        if (e == null) {
            return;
        }
        // A KeychainException is rethrown as is, so it is never wrapped twice.
        if (e instanceof KeychainException) {
            throw ((KeychainException) e);
        }
        throw new KeychainException("Wrapped error: " + e.getMessage(), e);
    }
}
