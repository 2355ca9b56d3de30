package com.microsoft.appcenter.reactnative.crashes;

import android.app.Application;

import com.facebook.z0.u;

/**
 * Stand-in for App Center's React Native Crashes package; it reports nothing.
 */
public class b_2 implements u {

    public b_2(Application application, String whenToSendCrashes) {
    }
}
