package com.melrerel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.push.PushBroadcastSender;

/**
 * Receives the SDK's push broadcasts and hands each push to the matching callback. Extend it and
 * override the callbacks; declare the subclass in the manifest for the four push actions.
 */
public class PushDataReceiver extends BroadcastReceiver {
    private final Logger log = LoggerFactory.getLogger();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This is null when the broadcast carries no push extra, so callbacks must accept null.
        PushData pushData = intent.getParcelableExtra(PushBroadcastSender.EXTRA_PUSH_DATA);
        // Calling equals on the constant lets a null action fall through to the warning.
        if (PushBroadcastSender.ACTION_PUSH_RECEIVED.equals(action)) {
            onPushReceived(pushData);
        } else if (PushBroadcastSender.ACTION_PUSH_OPENED.equals(action)) {
            onPushOpened(pushData);
        } else if (PushBroadcastSender.ACTION_PUSH_DISMISSED.equals(action)) {
            onPushDismissed(pushData);
        } else if (PushBroadcastSender.ACTION_PUSH_SILENT.equals(action)) {
            onSilentPush(pushData);
        } else {
            log.w("Unknown push broadcast", action);
        }
    }

    /** Called when a push is received. */
    public void onPushReceived(PushData pushData) {
        // The default callbacks only log; subclasses override them to act on the push.
        log.d("onPushReceived", pushData);
    }

    /** Called when the user opens a push notification. */
    public void onPushOpened(PushData pushData) {
        log.d("onPushOpened", pushData);
    }

    /** Called when the user dismisses a push notification. */
    public void onPushDismissed(PushData pushData) {
        log.d("onPushDismissed", pushData);
    }

    /** Called when a silent push is received. */
    public void onSilentPush(PushData pushData) {
        log.d("onSilentPush", pushData);
    }
}
