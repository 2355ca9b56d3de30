package com.facebook.react;

/**
 * Stand-in for React Native's ReactPackage: a marker for the packages a host holds.
 */
public interface ReactPackage {
}
