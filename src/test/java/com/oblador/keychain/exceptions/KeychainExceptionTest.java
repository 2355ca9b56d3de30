/*
 * Checks the three cases of KeychainException.wrap: null passes, a KeychainException is rethrown
 * unchanged, and another exception is wrapped with a prefixed message and kept as the cause.
 */
package com.oblador.keychain.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class KeychainExceptionTest {

    @Test
    public void wrapPassesNullRethrowsItselfAndWrapsOthers() throws KeychainException {
        // There is no assertion here; the test gets past this line only if wrap throws nothing for
        // null.
        KeychainException.wrap(null);

        KeychainException own = new KeychainException("locked");
        try {
            KeychainException.wrap(own);
            fail();
        } catch (KeychainException e) {
            assertSame(own, e);
        }

        IllegalStateException cause = new IllegalStateException("no key");
        try {
            KeychainException.wrap(cause);
            fail();
        } catch (KeychainException e) {
            assertEquals("Wrapped error: no key", e.getMessage());
            assertSame(cause, e.getCause());
        }
    }
}
