package e.b;

/**
 * Thin class over Dagger's Preconditions, used by the generated components and factories.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /** Throws NullPointerException when {@code reference} is null. */
    public static <T> T checkNotNull(T reference) {
        return dagger.internal.Preconditions.checkNotNull(reference);
    }

    /** Throws NullPointerException with {@code errorMessage} when {@code reference} is null. */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        return dagger.internal.Preconditions.checkNotNull(reference, errorMessage);
    }

    /** Throws IllegalStateException "X must be set" when a required builder module is missing. */
    public static <T> void checkBuilderRequirement(T requirement, Class<T> clazz) {
        dagger.internal.Preconditions.checkBuilderRequirement(requirement, clazz);
    }
}
