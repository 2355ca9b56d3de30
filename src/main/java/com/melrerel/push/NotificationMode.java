package com.melrerel.push;

/**
 * When a received push is shown as a notification.
 */
public enum NotificationMode {
    /** Only while the app is not in the foreground. */
    BACKGROUND_ONLY,
    /** Always. */
    BACKGROUND_AND_FOREGROUND
}
