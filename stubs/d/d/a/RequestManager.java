package d.d.a;

/**
 * Stand-in for Glide's RequestManager: starts bitmap requests.
 */
public class RequestManager {

    RequestManager() {
    }

    public RequestBuilder asBitmap() {
        return new RequestBuilder();
    }
}
