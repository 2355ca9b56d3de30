package com.facebook.z0;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's generated PackageList: no packages are linked automatically.
 */
public class g_2 {

    public g_2(t reactNativeHost) {
    }

    /** getPackages: a new mutable list on each call. */
    public List<u> c() {
        return new ArrayList<>();
    }
}
