package d.d.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.n.GlideException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import d.d.a.q.RequestListener;
import d.d.a.q.l.Target;

/**
 * Stand-in for Glide's RequestBuilder for bitmaps. {@link #submit()} fetches the URL over HTTP on
 * a worker thread, decodes it, and tells the listener once, on that thread: onResourceReady with
 * isFirstResource false, or onLoadFailed. No thumbnail is delivered.
 */
public class RequestBuilder {
    private static final int TIMEOUT_MILLIS = 2500;

    private final Target<Bitmap> target = new Target<Bitmap>() {
    };
    private String url;
    private RequestListener<Bitmap> listener;

    RequestBuilder() {
    }

    /** Accepted for the caller's sake; only the full image is loaded. */
    public RequestBuilder thumbnail(float sizeMultiplier) {
        return this;
    }

    public RequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder listener(RequestListener<Bitmap> listener) {
        this.listener = listener;
        return this;
    }

    public void submit() {
        final String model = url;
        final RequestListener<Bitmap> requestListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                GlideException failure = null;
                try {
                    bitmap = fetch(model);
                    if (bitmap == null) {
                        failure = new GlideException("Cannot decode image from " + model);
                    }
                } catch (Exception e) {
                    failure = new GlideException("Failed to load " + model, e);
                }
                if (failure != null) {
                    requestListener.onLoadFailed(failure, model, target, false);
                } else {
                    requestListener.onResourceReady(bitmap, model, target, DataSource.REMOTE, false);
                }
            }
        }, "image-loader").start();
    }

    private static Bitmap fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try {
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
