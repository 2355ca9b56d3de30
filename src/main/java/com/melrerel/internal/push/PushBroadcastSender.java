/*
 * Turns a push into a broadcast kept inside the app. Each public method picks one of four action
 * strings. createIntent attaches the app's package and the PushData extra, and send logs the
 * intent and fires it through the held Context. The two getDismissed methods return the dismissed
 * intent without sending it, so a caller can fire it later.
 */
package com.melrerel.internal.push;

import android.content.Context;
import android.content.Intent;

import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.push.PushData;

/**
 * Sends the push broadcasts that the app's PushDataReceiver gets. Each carries the PushData
 * under {@link #EXTRA_PUSH_DATA} and is limited to the app's own package.
 */
public class PushBroadcastSender {
    /**
     * A receiver gets one of these broadcasts only if its filter names the same action string, so
     * renaming a value here changes what receivers see.
     */
    public static final String ACTION_PUSH_RECEIVED = "com.melrerel.intent.PUSH_RECEIVED";
    public static final String ACTION_PUSH_OPENED = "com.melrerel.intent.PUSH_OPENED";
    public static final String ACTION_PUSH_DISMISSED = "com.melrerel.intent.PUSH_DISMISSED";
    public static final String ACTION_PUSH_SILENT = "com.melrerel.intent.PUSH_SILENT";
    /**
     * The PushData travels as a Parcelable under this key, and PushOpenIntentService reads the
     * same key back with getParcelableExtra.
     */
    public static final String EXTRA_PUSH_DATA = "push_message_data";

    private final Logger devLog = LoggerFactory.getDevLogger();
    private final Context context;

    public PushBroadcastSender(Context context) {
        this.context = context;
    }

    public void sendReceived(PushData pushData) {
        send(ACTION_PUSH_RECEIVED, pushData);
    }

    /** Sends the silent push broadcast. */
    public void setSilentPush(PushData pushData) {
        send(ACTION_PUSH_SILENT, pushData);
    }

    public void sendOpened(PushData pushData) {
        send(ACTION_PUSH_OPENED, pushData);
    }

    public void sendDismissed(PushData pushData) {
        send(ACTION_PUSH_DISMISSED, pushData);
    }

    /** The dismissed broadcast, for a notification's delete intent. */
    public Intent getDismissedBroadcastForLocal(PushData pushData) {
        return createIntent(ACTION_PUSH_DISMISSED, pushData);
    }

    /** Same as {@link #getDismissedBroadcastForLocal(PushData)}. */
    public Intent getDismissedBroadcastIntent(PushData pushData) {
        return getDismissedBroadcastForLocal(pushData);
    }

    private void send(String action, PushData pushData) {
        devLog.d("Send broadcast", action, pushData);
        // sendBroadcast returns at once and delivery happens asynchronously, so a caller can't
        // rely on receivers having run when this returns.
        context.sendBroadcast(createIntent(action, pushData));
    }

    private Intent createIntent(String action, PushData pushData) {
        Intent intent = new Intent(action);
        // setPackage limits delivery to this app, so another app with a matching filter never gets
        // the push data.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PUSH_DATA, pushData);
        return intent;
    }
}
