package e.b;

/**
 * Thin class over Dagger's Preconditions.checkNotNull(T, String), as the factories call it.
 */
public final class b_2 {

    private b_2() {
    }

    /** Throws NullPointerException with {@code errorMessage} when {@code reference} is null. */
    public static <T> T c(T reference, String errorMessage) {
        return dagger.internal.Preconditions.checkNotNull(reference, errorMessage);
    }
}
