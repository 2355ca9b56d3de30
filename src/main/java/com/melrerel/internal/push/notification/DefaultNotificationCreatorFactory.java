/*
 * Decides which NotificationCreator renders each push. A creator supplied in the configuration
 * takes precedence. Otherwise the constructor builds one default creator, choosing the compat or
 * the legacy big-text variant by whether NotificationCompat can be loaded. Rich pushes get a new
 * creator on each call, chosen by their type string, and any other type falls back to the shared
 * default.
 */
package com.melrerel.internal.push.notification;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.melrerel.internal.Configuration;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.push.NotificationCreatorFactory;
import com.melrerel.internal.push.RichType;
import com.melrerel.push.NotificationCreator;
import com.melrerel.push.PushData;

public class DefaultNotificationCreatorFactory implements NotificationCreatorFactory {

    private final NotificationCreator notificationCreator;
    private final Context context;
    private static Logger devLog = LoggerFactory.getDevLogger();


    public DefaultNotificationCreatorFactory(final Context context, final Configuration configuration) {
        this.context = context;
        final NotificationCreator customNotificationCreator = configuration.customNotificationCreator;
        if (null != customNotificationCreator) {
            notificationCreator = customNotificationCreator;
        } else {
            notificationCreator = this.createDefaultNotificationCreator();
        }
    }

    /**
     * Only reached when no custom creator is configured; the runtime probe below picks between the
     * two big-text implementations.
     */
    private NotificationCreator createDefaultNotificationCreator() {
        if (this.notificationCompatExists()) {
            return new BigTextNotificationCreatorCompat(context);
        } else {
            return new BigTextNotificationCreator(context);
        }
    }

    @Override
    public NotificationCreator getDefaultNotificationCreator() {
        return this.notificationCreator;
    }

    @Override
    public NotificationCreator getRichNotificationCreator(final PushData pushData) {
        // pushData.type must be non-null, since equals is called on it. IMAGE, VIDEO and GIF all
        // map to the video creator, which renders a big picture, and MUSIC maps to the player
        // creator.
        if (pushData.type.equals(RichType.IMAGE.getValue()))
            return new VideoNotificationCreatorCompat(context);

        else if (pushData.type.equals(RichType.VIDEO.getValue()))
            return new VideoNotificationCreatorCompat(context);

        else if (pushData.type.equals(RichType.GIF.getValue()))
            return new VideoNotificationCreatorCompat(context);

        else if (pushData.type.equals(RichType.MUSIC.getValue()))
            return new MusicPlayerNotificationCreatorCompat(context);

        else
            return getDefaultNotificationCreator();

    }

    /**
     * Probes for the NotificationCompat class at runtime. A missing class can surface either as
     * NoClassDefFoundError or as ClassNotFoundException, so both are caught, logged and reported
     * as false.
     */
    protected boolean notificationCompatExists() {
        try {
            Class.forName(NotificationCompat.class.getName());
        } catch (final NoClassDefFoundError err) {
            devLog.e("NotificationCompat not found",err.getMessage());
            return false;
        } catch (final ClassNotFoundException err) {
            devLog.e("NotificationCompat not found",err.getMessage());
            return false;
        }
        devLog.e("NotificationCompat found");
        return true;
    }
}
