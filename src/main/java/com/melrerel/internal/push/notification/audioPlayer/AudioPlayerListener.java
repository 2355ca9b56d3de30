/*
 * Keeps one static MediaPlayer across broadcasts. onReceive maps the action extra to play, pause
 * or a seek, then passes that action and the push to the music notification creator so it can
 * redraw. The dismiss action, and any failure in handling an action, release the player, so the
 * next PLAY builds a new one. play and release are synchronized on the class, since both create or
 * clear the shared field.
 */
package com.melrerel.internal.push.notification.audioPlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.push.notification.MusicPlayerNotificationCreatorCompat;
import com.melrerel.push.PushData;

/**
 * Plays the track of a music push and answers its notification buttons. The player action comes
 * in the extra {@link #PLAYER_ACTION}, the push in {@link #PUSH_DATA}.
 */
public class AudioPlayerListener extends BroadcastReceiver {
    private static final String PREFIX = "com.melrerel.internal.push.notification.AudioPlayer.";
    public static final String PLAYER_ACTION = PREFIX + "PLAYER_ACTION";
    public static final String PUSH_DATA = PREFIX + "PUSH_DATA";
    public static final String PLAY = PREFIX + "PLAY";
    public static final String PAUSE = PREFIX + "PAUSE";
    public static final String FAST_REWIND = PREFIX + "FAST_REWIND";
    public static final String FAST_FORWARD = PREFIX + "FAST_FORWARD";
    public static final String DISMISS_NOTIFICATION = PREFIX + "DISMISS_NOTIFICATION";
    /**
     * The seek step is in milliseconds. At 25 s, rewind goes to 15 s; at 5 s it clamps to 0.
     * Forward clamps to the track duration.
     */
    private static final int SEEK_MILLIS = 10000;

    /**
     * The player is static so it lives across receiver instances and broadcasts. Null means no
     * track is loaded.
     */
    private static MediaPlayer mediaPlayer;
    private final Logger log = LoggerFactory.getLogger();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra(PLAYER_ACTION);
        PushData pushData = intent.getParcelableExtra(PUSH_DATA);
        log.d("Audio player", action);

        if (DISMISS_NOTIFICATION.equals(action)) {
            // Sent before a new music notification is built; it may arrive after that one is
            // posted, so only the player is released.
            release();
            return;
        }
        // Only the dismiss action works without push data; every other action needs both the
        // action and the push.
        if (pushData == null || action == null) {
            return;
        }

        try {
            if (PLAY.equals(action)) {
                play(context, pushData);
            } else if (PAUSE.equals(action)) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } else if (FAST_REWIND.equals(action)) {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(Math.max(0, mediaPlayer.getCurrentPosition() - SEEK_MILLIS));
                }
            } else if (FAST_FORWARD.equals(action)) {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(Math.min(mediaPlayer.getDuration(),
                            mediaPlayer.getCurrentPosition() + SEEK_MILLIS));
                }
            } else {
                // Unknown actions return here, so no notification update is made for them.
                return;
            }
        } catch (Exception e) {
            log.e("Can't play", pushData.iosApxMedia, e.getMessage());
            release();
            return;
        }
        // This is reached only after play, pause or a seek was handled.
        new MusicPlayerNotificationCreatorCompat(context).updateNotification(action, pushData, context);
    }

    /** Starts the track, creating the player on first use; an existing player resumes. */
    private static synchronized void play(Context context, PushData pushData) throws Exception {
        // An existing player is resumed with start(), so PLAY after PAUSE continues from the
        // paused position.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        // The field is set before setDataSource. If that call throws, the catch in onReceive still
        // finds the player and releases it.
        mediaPlayer = player;
        player.setDataSource(context, Uri.parse(pushData.iosApxMedia));
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // prepareAsync returns at once; playback starts only here, once preparation has
                // finished.
                mp.start();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer doesn't call a
                // completion listener afterwards.
                release();
                return true;
            }
        });
        player.prepareAsync();
    }

    private static synchronized void release() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in states such as not yet prepared. The
                // exception is ignored so that release and clearing the field still happen.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
