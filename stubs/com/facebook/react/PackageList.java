package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's generated PackageList: no packages are linked automatically.
 */
public class PackageList {

    public PackageList(ReactNativeHost reactNativeHost) {
    }

    /** A new mutable list on each call. */
    public List<ReactPackage> getPackages() {
        // Always empty here, unlike React Native's generated list of the linked packages.
        return new ArrayList<>();
    }
}
