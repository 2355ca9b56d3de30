package com.bumptech.glide.load.n;

/**
 * Thin class over Glide's GlideException, under the short name the code imports: why a load
 * failed.
 */
public class GlideException extends Exception {

    public GlideException(com.bumptech.glide.load.engine.GlideException cause) {
        super(cause == null ? "Load failed" : cause.getMessage(), cause);
    }
}
