package com.melrerel.internal.push;

import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.push.PushData;

/**
 * Silent pushes meant for the SDK itself (silent type containing "sys"). They show no
 * notification and are not passed to the app.
 */
public final class SilentPush {
    private static final Logger log = LoggerFactory.getLogger();

    private SilentPush() {
    }

    /**
     * Only logs the silent type and data; nothing is shown or broadcast.
     */
    public static void silentMessage(PushData pushData) {
        log.i("SDK silent push", pushData.silentType, pushData.silentData);
    }
}
