package d.d.a;

import android.content.Context;

/**
 * Thin class over Glide's entry point, under the short name the code calls.
 */
public class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(com.bumptech.glide.Glide.with(context));
    }
}
