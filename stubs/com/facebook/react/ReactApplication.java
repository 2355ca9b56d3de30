package com.facebook.react;

/**
 * Stand-in for React Native's ReactApplication: an application that owns a React Native host.
 */
public interface ReactApplication {

    /** Returns the application's React Native host. */
    ReactNativeHost getReactNativeHost();
}
