package com.microsoft.codepush.react;

import com.facebook.z0.u;

/**
 * Stand-in for CodePush's React Native package. No update is ever downloaded, so the bundle is
 * always the one shipped in the assets.
 */
public class a_2 implements u {

    /** getJSBundleFile */
    public static String i() {
        return "assets://index.android.bundle";
    }
}
