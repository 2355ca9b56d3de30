package com.melrerel.push;

import android.app.Notification;

import com.melrerel.internal.push.NotificationCallback;

/**
 * Builds the notification shown for a push. A custom one can be set in
 * {@code MelrerelOptions.customNotificationCreator}.
 */
public interface NotificationCreator {

    /** Builds the notification at once. */
    Notification createNotification(PushData pushData);

    /** Builds the notification in the background and hands it to the callback (null on failure). */
    void createAssignNotification(PushData pushData, NotificationCallback callback);
}
