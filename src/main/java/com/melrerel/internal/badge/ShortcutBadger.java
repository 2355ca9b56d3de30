package com.melrerel.internal.badge;

import android.app.Notification;
import android.content.Context;

import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;

/**
 * The app icon badge. The launcher shows the number of the app's notifications, so the badge is
 * carried by the notification itself; nothing here throws.
 */
public final class ShortcutBadger {
    private static final Logger devLog = LoggerFactory.getDevLogger();

    private ShortcutBadger() {
    }

    public static void applyCount(Context context, int badgeCount) {
        // Only logs; the count shown comes from the notification's number field.
        devLog.d("Badge count", badgeCount);
    }

    public static void applyNotification(Context context, Notification notification, int badgeCount) {
        if (notification != null) {
            // The launcher reads the count from here; a null notification is ignored.
            notification.number = badgeCount;
        }
    }

    public static void removeCount(Context context) {
        // Removing is the same as a count of zero.
        applyCount(context, 0);
    }
}
