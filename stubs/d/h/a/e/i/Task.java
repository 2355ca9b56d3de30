package d.h.a.e.i;

/**
 * Stand-in for Play services' Task, always already completed with its result, so a success
 * listener runs at once on the caller's thread.
 */
public class Task<R> {
    private final R result;

    public Task(R result) {
        this.result = result;
    }

    /** addOnSuccessListener */
    public Task<R> f(h_2<? super R> listener) {
        listener.onSuccess(result);
        return this;
    }
}
