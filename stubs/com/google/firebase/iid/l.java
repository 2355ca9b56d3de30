package com.google.firebase.iid;

/**
 * Stand-in for Firebase's InstanceIdResult.
 */
public class l {
    private final String token;

    l(String token) {
        this.token = token;
    }

    /** getToken */
    public String a() {
        return token;
    }
}
