package d.d.a.q;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.n.GlideException;

import d.d.a.q.l.Target;

/**
 * Glide's RequestListener under the short name the code implements: told whether a load
 * succeeded or failed.
 */
public interface RequestListener<R> {

    boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource,
                            boolean isFirstResource);
}
