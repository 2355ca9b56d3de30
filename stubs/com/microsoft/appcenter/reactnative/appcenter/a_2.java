package com.microsoft.appcenter.reactnative.appcenter;

import android.app.Application;

import com.facebook.z0.u;

/**
 * Stand-in for App Center's core React Native package.
 */
public class a_2 implements u {

    public a_2(Application application) {
    }
}
