package d.d.a.q.l;

/**
 * Stand-in for Glide's Target: where a loaded resource goes. The loader here hands the resource
 * to the request listener only, so nothing is called on it.
 */
public interface Target<R> {
}
