package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for FirebaseApp: one app per process, created by the first initializeApp call.
 */
public class g_2 {
    private static g_2 instance;

    private g_2() {
    }

    /** initializeApp: the later calls return the app made by the first. */
    public static synchronized g_2 q(Context context) {
        if (instance == null) {
            instance = new g_2();
        }
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }
}
