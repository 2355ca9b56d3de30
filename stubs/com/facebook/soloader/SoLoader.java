package com.facebook.soloader;

import android.content.Context;

/**
 * Stand-in for SoLoader: there are no native libraries to load on the JVM, so init only records
 * that it ran.
 */
public class SoLoader {
    private static volatile boolean initialized;

    public static void init(Context context, boolean nativeExopackage) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
