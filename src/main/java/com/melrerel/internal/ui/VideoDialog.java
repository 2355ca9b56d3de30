/*
 * Runs as an activity whose whole content view is a VideoView built in code, with a
 * MediaController attached for the playback controls. onCreate reads the link extra. Every exit
 * path (a missing link, the end of playback or a player error) calls finish(), so the activity
 * never stays open on a dead screen.
 */
package com.melrerel.internal.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;

/**
 * Plays the video of a rich push, given in the extra "link", and closes when it ends.
 */
public class VideoDialog extends Activity {
    public static final String EXTRA_LINK = "link";

    private final Logger log = LoggerFactory.getLogger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra ends the activity before any view is built; an empty string is not
        // caught here and goes on to the player.
        String link = getIntent().getStringExtra(EXTRA_LINK);
        if (link == null) {
            log.e("No video link");
            finish();
            return;
        }

        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        // Returning true marks the error as handled, so the platform shows no error dialog of its
        // own and does not go on to call the completion listener.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                log.e("Can't play video", link);
                finish();
                return true;
            }
        });
        // The URI is parsed without checks, and playback begins asynchronously, so an unplayable
        // link surfaces through the error listener rather than here.
        videoView.setVideoURI(Uri.parse(link));
        videoView.start();
    }
}
