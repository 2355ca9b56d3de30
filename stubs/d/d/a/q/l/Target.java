package d.d.a.q.l;

/**
 * Glide's Target under the short name the code's listeners take; nothing is called on it.
 */
public interface Target<R> {
}
