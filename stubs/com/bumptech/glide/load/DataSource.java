package com.bumptech.glide.load;

/**
 * Stand-in for Glide's DataSource: where a loaded resource came from.
 */
public enum DataSource {
    LOCAL,
    REMOTE
}
