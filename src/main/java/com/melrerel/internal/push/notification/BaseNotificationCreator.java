package com.melrerel.internal.push.notification;

import android.content.Context;

import com.melrerel.push.NotificationCreator;

/**
 * Base of the built-in notification creators: the context and the helper for icons, texts and
 * sound.
 */
public abstract class BaseNotificationCreator implements NotificationCreator {

    protected Context context;
    protected NotificationHelper helper;

    public BaseNotificationCreator(Context context) {
        this.context = context;
        // One helper per creator; the helper reads the manifest meta-data on every call, not at
        // construction.
        this.helper = new NotificationHelper(context);
    }
}
