package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for FirebaseApp: one app per process, created by the first initializeApp call.
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    /** The later calls return the app made by the first. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }
}
