/*
 * Renders an audio push as a media-style notification with rewind, play/pause and forward buttons,
 * whose taps go as broadcasts to AudioPlayerListener. createNotification only returns the initial
 * notification, which has a play button. updateNotification rebuilds it for a player action,
 * switches the middle button between play and pause, and posts it itself. Both paths first store
 * the push and recreate the four action intents, because those intents read the stored push. A
 * static flag records whether playback is active across instances and is reset whenever
 * createNotification runs.
 */
package com.melrerel.internal.push.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.melrerel.internal.push.NotificationCallback;
import com.melrerel.internal.push.PushBroadcastSender;
import com.melrerel.internal.push.notification.audioPlayer.AudioPlayerListener;
import com.melrerel.internal.util.Constants;
import com.melrerel.push.PushData;
import com.melrerel.sdk.R;

public class MusicPlayerNotificationCreatorCompat extends BaseNotificationCreator {

    private String TAG = "MusicPlayerNotificationCreatorCompat";
    /**
     * Action intents recreated by initNotification for the current push; the builders attach them,
     * so they must be refreshed before each build.
     */
    private PendingIntent pendingIntentPlay;
    private PendingIntent pendingIntentPause;
    private PendingIntent pendingIntentFastRewind;
    private PendingIntent pendingIntentFastForward;
    /**
     * The push whose media URI and data are packed into every action intent; it must be set before
     * initNotification runs.
     */
    private PushData pushData;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Static, so the play state is shared by all instances; editNotification reads it to choose
     * the middle button after seek actions.
     */
    private static boolean isPlayed = false;

    public MusicPlayerNotificationCreatorCompat(final Context context) {
        super(context);
    }

    /**
     * The int argument is the request code (100 to 103), which keeps one PendingIntent per action.
     * With FLAG_UPDATE_CURRENT, a later call for the same action replaces the data and extras, so
     * each action intent carries the latest push and its media URI.
     */
    private PendingIntent createPendingIntent(Context context, String action, int intent) {
        Intent theIntent = new Intent(context, AudioPlayerListener.class);
        theIntent.putExtra("com.melrerel.internal.push.notification.AudioPlayer.PLAYER_ACTION", action);
        Uri songUri = Uri.parse(pushData.iosApxMedia);
        theIntent.setData(songUri);
        theIntent.putExtra("com.melrerel.internal.push.notification.AudioPlayer.PUSH_DATA", pushData);
        return PendingIntent.getBroadcast(context, intent, theIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public Notification createNotification(final PushData pushData) {
        // Must come before initNotification, which builds the intents from this field.
        this.pushData = pushData;
        initNotification(context);
        // A fresh notification starts in the stopped state, matching the PLAY button added below.
        isPlayed = false;

        String CHANNEL_ID = Constants.getChennal(context,pushData.sound);
        // Action order fixes compact-view indices 0, 1 and 2 as rewind, play and forward.
        // Auto-cancel is off, and only-alert-once keeps later rebuilds from alerting again while
        // the notification is still showing.
        notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(helper.getAppIcon())
                .setLargeIcon(helper.getLargeIcon())
                .setContentTitle(helper.getTitle(pushData))
                .setContentText(pushData.alert)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setStyle(new MediaStyle().setShowActionsInCompactView(0, 1, 2))
                .addAction(R.drawable.ic_fast_rewind_white_24dp, "REWIND", pendingIntentFastRewind)
                .addAction(R.drawable.ic_play_arrow_white_24dp, "PLAY", pendingIntentPlay)
                .addAction(R.drawable.ic_fast_forward_white_24dp, "FORWARD", pendingIntentFastForward)
                .setSound(helper.getSoundResourceUri(pushData.sound));
        return notificationBuilder.build();
    }

    @Override
    public void createAssignNotification(PushData pushData, NotificationCallback callback) {

    }



    /**
     * The dismiss intent comes from PushBroadcastSender and uses the push id, cast to int, as the
     * request code.
     */
    private PendingIntent getPushDismissedIntent(final PushData pushData) {
        final Intent intent = new PushBroadcastSender(context).getDismissedBroadcastIntent(pushData);
        return PendingIntent.getBroadcast(context, (int) pushData.id, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    private void initNotification(Context context) {
        pendingIntentPlay = createPendingIntent(context, "com.melrerel.internal.push.notification.AudioPlayer.PLAY", 100);
        pendingIntentPause = createPendingIntent(context, "com.melrerel.internal.push.notification.AudioPlayer.PAUSE", 101);
        pendingIntentFastRewind = createPendingIntent(context, "com.melrerel.internal.push.notification.AudioPlayer.FAST_REWIND", 102);
        pendingIntentFastForward = createPendingIntent(context, "com.melrerel.internal.push.notification.AudioPlayer.FAST_FORWARD", 103);
    }

    /**
     * Rebuilds the notification for a player action. Rewind is added first and forward last, so
     * the play/pause action chosen below sits at index 1 for the compact view.
     */
    private Notification editNotification(String mediaPlayerAction, PushData pushData) {
        this.pushData = pushData;
        initNotification(context);

        String CHANNEL_ID = Constants.getChennal(context,pushData.sound);
        notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(helper.getAppIcon())
                .setLargeIcon(helper.getLargeIcon())
                .setContentTitle(helper.getTitle(pushData))
                .setContentText(pushData.alert)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setStyle(new MediaStyle().setShowActionsInCompactView(0, 1, 2))
                .setSound(helper.getSoundResourceUri(pushData.sound))
                .addAction(R.drawable.ic_fast_rewind_white_24dp, "REWIND", pendingIntentFastRewind);

        // Seek actions keep the current state. If playing, the middle button is pause and the
        // notification stays ongoing; if stopped, it is play. Example: FAST_FORWARD with isPlayed
        // true gives pause and ongoing.
        if (mediaPlayerAction.equals("com.melrerel.internal.push.notification.AudioPlayer.FAST_FORWARD") && isPlayed ||
                mediaPlayerAction.equals("com.melrerel.internal.push.notification.AudioPlayer.FAST_REWIND") && isPlayed) {
            notificationBuilder.addAction(R.drawable.ic_pause_white_24dp, "PAUSE", pendingIntentPause);
            notificationBuilder.setOngoing(true);
        } else if (mediaPlayerAction.equals("com.melrerel.internal.push.notification.AudioPlayer.FAST_FORWARD") && !isPlayed ||
                mediaPlayerAction.equals("com.melrerel.internal.push.notification.AudioPlayer.FAST_REWIND") && !isPlayed) {
            notificationBuilder.addAction(R.drawable.ic_play_arrow_white_24dp, "PLAY", pendingIntentPlay);
        } else if (mediaPlayerAction.equals("com.melrerel.internal.push.notification.AudioPlayer.PAUSE")) {
            notificationBuilder.addAction(R.drawable.ic_play_arrow_white_24dp, "PLAY", pendingIntentPlay);
            notificationBuilder.setOngoing(false);
            isPlayed = false;
        } else if (mediaPlayerAction.equals("com.melrerel.internal.push.notification.AudioPlayer.PLAY")) {
            notificationBuilder.addAction(R.drawable.ic_pause_white_24dp, "PAUSE", pendingIntentPause);
            notificationBuilder.setOngoing(true);
            isPlayed = true;
        }
        notificationBuilder.addAction(R.drawable.ic_fast_forward_white_24dp, "FORWARD", pendingIntentFastForward);
        return notificationBuilder.build();
    }

    /**
     * Entry point for player actions. The song argument holds the action string that
     * editNotification matches. The rebuilt notification gets auto-cancel and a dismiss intent
     * before it is posted.
     */
    public void updateNotification(final String song, final PushData pushData, final Context context) {
        final Notification notification = editNotification(song, pushData);
        if (notification != null) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.deleteIntent = getPushDismissedIntent(pushData);
            scheduleNotification(pushData, notification, context);
        }
    }

    private void scheduleNotification(final PushData pushData, final Notification notification, final Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Always posts under id 1100, so each update replaces the previous update instead of
        // adding a new notification.
        notificationManager.notify(1100, notification);
    }

}
