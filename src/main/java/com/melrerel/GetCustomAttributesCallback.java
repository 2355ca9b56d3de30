package com.melrerel;

import java.util.Map;

/**
 * Receives the custom attributes the server holds for this device.
 */
public interface GetCustomAttributesCallback {
    /**
     * Called with the custom attributes the server returned for this device.
     */
    void onSuccess(Map<String, String> attributes);

    void onError(String errorMessage);
}
