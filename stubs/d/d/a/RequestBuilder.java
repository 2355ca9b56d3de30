package d.d.a;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.n.GlideException;
import com.bumptech.glide.request.target.Target;

import d.d.a.q.RequestListener;

/**
 * Thin class over Glide's RequestBuilder for bitmaps. The listener is told through Glide's own
 * listener: once for the thumbnail (isFirstResource true) and once for the full image.
 */
public class RequestBuilder {
    private com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder;

    RequestBuilder(com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    public RequestBuilder thumbnail(float sizeMultiplier) {
        requestBuilder = requestBuilder.thumbnail(sizeMultiplier);
        return this;
    }

    public RequestBuilder load(String url) {
        requestBuilder = requestBuilder.load(url);
        return this;
    }

    public RequestBuilder listener(final RequestListener<Bitmap> listener) {
        requestBuilder = requestBuilder.listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model,
                                        Target<Bitmap> target, boolean isFirstResource) {
                // nothing is called on the target, so none is handed on
                return listener.onLoadFailed(new GlideException(e), model, null, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                           DataSource dataSource, boolean isFirstResource) {
                return listener.onResourceReady(resource, model, null, dataSource, isFirstResource);
            }
        });
        return this;
    }

    public void submit() {
        requestBuilder.submit();
    }
}
