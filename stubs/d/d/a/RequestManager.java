package d.d.a;

/**
 * Thin class over Glide's RequestManager: starts bitmap requests.
 */
public class RequestManager {
    private final com.bumptech.glide.RequestManager requestManager;

    RequestManager(com.bumptech.glide.RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public RequestBuilder asBitmap() {
        return new RequestBuilder(requestManager.asBitmap());
    }
}
