package com.microsoft.codepush.react;

import com.facebook.react.ReactPackage;

/**
 * Stand-in for CodePush's React Native package. No update is ever downloaded, so the bundle is
 * always the one shipped in the assets.
 */
public class CodePush implements ReactPackage {

    /**
     * Fixed path, unlike CodePush, which throws before any instance exists.
     */
    public static String getJSBundleFile() {
        return "assets://index.android.bundle";
    }
}
