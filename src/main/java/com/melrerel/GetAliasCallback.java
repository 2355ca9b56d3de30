package com.melrerel;

/**
 * Receives the alias the server holds for this device.
 */
public interface GetAliasCallback {
    /**
     * Called with the alias the server returned for this device.
     */
    void onSuccess(String alias);

    void onError(String errorMessage);
}
