package com.facebook.z0;

/**
 * Stand-in for React Native's ReactApplication: an application that owns a React Native host.
 */
public interface o {

    /** Returns the application's React Native host. */
    t a();
}
