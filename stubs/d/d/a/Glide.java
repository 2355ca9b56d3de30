package d.d.a;

import android.content.Context;

/**
 * Stand-in for Glide's entry point, backed by a small loader that fetches bitmaps over HTTP
 * (see {@link RequestBuilder}).
 */
public class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
