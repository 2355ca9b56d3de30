package com.bumptech.glide.load.n;

/**
 * Stand-in for Glide's GlideException: why a load failed.
 */
public class GlideException extends Exception {

    public GlideException(String message) {
        super(message);
    }

    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
