package com.google.firebase.iid;

import java.io.IOException;

import d.h.a.e.i.Task;

/**
 * Stand-in for Firebase's FirebaseInstanceId: holds the push token in memory. After the instance
 * id is deleted, the next request issues a new token, as Firebase does.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private static String token = "fcm-token-1";
    private static int issuedTokens = 1;

    private FirebaseInstanceId() {
    }

    /** getInstance */
    public static FirebaseInstanceId k() {
        return instance;
    }

    /** Sets the token the next requests answer with. */
    public static synchronized void setToken(String newToken) {
        token = newToken;
    }

    /** getInstanceId: a completed task with the current token. */
    public Task<l> l() {
        synchronized (FirebaseInstanceId.class) {
            if (token == null) {
                issuedTokens++;
                token = "fcm-token-" + issuedTokens;
            }
            return new Task<>(new l(token));
        }
    }

    /** deleteInstanceId: drops the current token. */
    public void f() throws IOException {
        synchronized (FirebaseInstanceId.class) {
            token = null;
        }
    }
}
