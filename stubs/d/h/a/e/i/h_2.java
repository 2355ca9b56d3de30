package d.h.a.e.i;

/**
 * Stand-in for Play services' OnSuccessListener.
 */
public interface h_2<T> {

    void onSuccess(T result);
}
