package e.b;

import javax.inject.Provider;

/**
 * Thin class over Dagger's DoubleCheck: a provider that calls its delegate once and returns that
 * instance afterwards, thread-safe.
 */
public final class DoubleCheck {

    private DoubleCheck() {
    }

    public static <T> Provider<T> provider(Provider<T> delegate) {
        return dagger.internal.DoubleCheck.provider(delegate);
    }
}
