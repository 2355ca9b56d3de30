/*
 * Builds a notification that shows the full body text in an expanded big-text layout at maximum
 * priority, reusing the parent's builder and then adding the style, an optional accent color and
 * an icon override.
 */
package com.melrerel.internal.push.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.melrerel.push.PushData;

@TargetApi(16)
public class BigTextNotificationCreator extends HoneycombNotificationCreator {

    public BigTextNotificationCreator(Context context) {
        super(context);
    }

    /**
     * Wraps the helper's big text for this push in a BigTextStyle, so the expanded notification
     * shows the long body instead of the single-line alert.
     */
    private void addBigTextStyle(final NotificationCompat.Builder builder, final PushData pushData) {
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(helper.getBigText(pushData));
        builder.setStyle(style);
    }

    @Override
    public Notification createNotification(final PushData pushData) {
        final NotificationCompat.Builder builder = makeNotificationBuilder(pushData);
        final int color = helper.getMetaColor();
        // A color of 0 is treated as unset, so the builder keeps the platform default accent.
        if (color != 0) {
            builder.setColor(color);
        }
        builder.setPriority(Notification.PRIORITY_MAX);
        final Notification notification = builder.build();
        // Set on the built Notification, so the helper's notification icon replaces the app icon
        // that the builder received through setSmallIcon.
        notification.icon = helper.getNotificationIcon();
        return notification;
    }

    @Override
    protected NotificationCompat.Builder makeNotificationBuilder(final PushData pushData) {
        final NotificationCompat.Builder builder = super.makeNotificationBuilder(pushData);
        builder.setPriority(Notification.PRIORITY_MAX);
        this.addBigTextStyle(builder, pushData);
        return builder;
    }
}
