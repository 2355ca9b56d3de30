package com.google.firebase.iid;

import java.io.IOException;

import com.google.android.gms.tasks.Task;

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

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** Sets the token the next requests answer with. */
    public static synchronized void setToken(String newToken) {
        token = newToken;
    }

    /** A completed task with the current token. */
    public Task<InstanceIdResult> getInstanceId() {
        synchronized (FirebaseInstanceId.class) {
            if (token == null) {
                issuedTokens++;
                token = "fcm-token-" + issuedTokens;
            }
            return new Task<>(new InstanceIdResult(token));
        }
    }

    /** Drops the current token. */
    public void deleteInstanceId() throws IOException {
        synchronized (FirebaseInstanceId.class) {
            token = null;
        }
    }
}
