package com.melrerel.internal.push;

import com.melrerel.push.NotificationCreator;
import com.melrerel.push.PushData;

/**
 * Hands out the notification creators: one default creator, and one per rich push type.
 */
public interface NotificationCreatorFactory {

    /**
     * The creator used for plain pushes.
     */
    NotificationCreator getDefaultNotificationCreator();

    /**
     * The creator for the given push's rich type.
     */
    NotificationCreator getRichNotificationCreator(PushData pushData);
}
