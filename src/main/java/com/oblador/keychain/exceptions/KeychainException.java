package com.oblador.keychain.i;

import java.security.GeneralSecurityException;

public class KeychainException extends GeneralSecurityException {
    public KeychainException(String msg2) {
        super(msg2);
    }

    public KeychainException(String msg2, Throwable e) {
        super(msg2, e);
    }

    /**
     * Null input returns without throwing; any other throwable always leaves this method as an
     * exception.
     */
    public static void wrap(Throwable e) throws KeychainException {
        if (e == null) {
            return;
        }
        // An existing KeychainException is rethrown as is, so callers never see it wrapped twice.
        if (e instanceof KeychainException) {
            throw ((KeychainException) e);
        }
        throw new KeychainException("Wrapped error: " + e.getMessage(), e);
    }
}
