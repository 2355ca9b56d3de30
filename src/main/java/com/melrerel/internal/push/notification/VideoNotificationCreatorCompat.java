/*
 * Creates notifications for image, video and GIF pushes. The asynchronous path loads the push's
 * media URL with Glide as a bitmap. It hands the caller's callback a big-picture notification, or
 * null if the load fails. The synchronous createNotification returns a text notification with an
 * expanded big-text body instead. For any non-null type other than image, the big-picture
 * notification gets play and turn-off buttons. Their labels can come from a stored button
 * category, and their taps start PushOpenIntentService with the push and the button name.
 */
package com.melrerel.internal.push.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.push.NotificationCallback;
import com.melrerel.internal.push.PushOpenIntentService;
import com.melrerel.internal.push.RichType;
import com.melrerel.internal.push.buttons.category.Button;
import com.melrerel.internal.push.buttons.category.Category;
import com.melrerel.internal.push.notification.audioPlayer.AudioPlayerListener;
import com.melrerel.internal.util.Constants;
import com.melrerel.internal.util.Util;
import com.melrerel.push.PushData;
import com.melrerel.sdk.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class VideoNotificationCreatorCompat extends BaseNotificationCreator {

    /**
     * Action string that getSender returns for the VIDEO and GIF types.
     */
    private final String activationURL = "com.mapp.RICH_PUSH";
    Logger devLog = LoggerFactory.getDevLogger();
    /**
     * Default button labels, also sent as the button_click extra that tells the service which
     * button was tapped.
     */
    public static final String PLAY = "Play";
    public static final String TURN_OFF = "Turn off";

    public VideoNotificationCreatorCompat(final Context context) {
        super(context);
    }

    @Override
    public void createAssignNotification(final PushData pushData, final NotificationCallback notificationCallback) {

        // The load runs asynchronously via submit(); results reach the caller only through the
        // listener's callback, not through the returned future.
        Glide.with(context)
                .asBitmap()
                .thumbnail(0.1f)
                .load(pushData.iosApxMedia)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Bitmap> target, boolean isFirstResource) {
                        // On failure the callback receives null, so callers must handle a null
                        // notification; returning false leaves Glide's own failure handling in
                        // place.
                        notificationCallback.onNotificationCreated(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model,
                                                   Target<Bitmap> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        // The notification is built only when Glide reports the resource as not
                        // the first one for this load; a first-delivered resource produces no
                        // callback.
                        if (!isFirstResource)
                            notificationCallback.onNotificationCreated(createRichNotification(pushData,
                                    bitmap));
                        return false;
                    }
                })
                .submit();

    }

    @Override
    public Notification createNotification(final PushData pushData) {

        String CHANNEL_ID = Constants.getChennal(context,pushData.sound);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setContentTitle(helper.getTitle(pushData))
                .setSmallIcon(helper.getAppIcon())
                .setContentText(pushData.alert);
        final Bitmap largeIcon = helper.getLargeIcon();
        if (null != largeIcon) {
            builder.setLargeIcon(largeIcon);
        }
        builder.setSound(helper.getSoundResourceUri(pushData.sound));

        builder.setDefaults(helper.getDefaults(pushData.sound));
        //setting internally to make sure there is high priority
        builder.setPriority(Notification.PRIORITY_MAX);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(helper.getBigText(pushData));
        builder.setStyle(style);

        final Notification notification = builder.build();
        notification.icon = helper.getNotificationIcon();
        return notification;
    }

    /**
     * Unlike createNotification, this uses the downloaded bitmap as both the large icon and the
     * big picture, and the notification cancels itself when tapped.
     */
    private Notification createRichNotification(PushData pushData, Bitmap bitmap) {
        String CHANNEL_ID = Constants.getChennal(context,pushData.sound);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        mBuilder.setContentTitle(helper.getTitle(pushData)).setSmallIcon(helper.getAppIcon()).setContentText(pushData.alert);

        mBuilder.setSound(helper.getSoundResourceUri(pushData.sound));
        mBuilder.setDefaults(helper.getDefaults(pushData.sound));
        mBuilder.setPriority(Notification.PRIORITY_MAX);

        mBuilder.setLargeIcon(bitmap);
        mBuilder.setAutoCancel(true);


        Category buttonsCategory = Util.getSpecificButton(context);

        // Defaults used when no category is stored or it has fewer than two buttons.
        String play = PLAY;
        String turnOff = TURN_OFF;
        if (buttonsCategory != null) {
            List<Button> buttonList = buttonsCategory.getButtons();
            if (buttonList.size() >= 2) {
                Button button0 = buttonList.get(0);
                Button button1 = buttonList.get(1);
                // The base title of the first button decides the mapping. If it equals Play,
                // ignoring case, button 0 labels play and button 1 labels turn-off; otherwise the
                // two are swapped. Each label is the button title for the push's language.
                if (button0.getTitle().equalsIgnoreCase(PLAY)) {
                    play = button0.getTitle(pushData.language);
                    turnOff = button1.getTitle(pushData.language);
                } else {
                    play = button1.getTitle(pushData.language);
                    turnOff = button0.getTitle(pushData.language);
                }
            }
        }

        // Image pushes and pushes with a null type get no buttons.
        if (pushData.type != null && !pushData.type.equalsIgnoreCase(RichType.IMAGE.getValue())) {
            mBuilder.addAction(R.drawable.ic_play_arrow_white_24dp, play, createPendingIntent(pushData, context)).
                    addAction(R.drawable.ic_close_white_24dp, turnOff, getPushDismissedIntent(pushData));
        }

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(bitmap);
        // Clearing the big large icon hides the thumbnail in the expanded view, so only the
        // picture shows there.
        bigPictureStyle.bigLargeIcon(null);

        mBuilder.setStyle(bigPictureStyle);
        final int color = helper.getMetaColor();
        if (color != 0) {
            mBuilder.setColor(color);
        }
        return mBuilder.build();
    }

    /**
     * A turn-off tap starts PushOpenIntentService with the push, its type and TURN_OFF as the
     * button name.
     */
    private PendingIntent getPushDismissedIntent(final PushData pushData) {
        Intent intent = new Intent(context, PushOpenIntentService.class);
        intent.putExtra("push_message_data", pushData);
        intent.putExtra("push_open_rich_message", pushData.type);
        intent.putExtra("button_click", TURN_OFF);
        // The cast binds before the subtraction, so push id 42 gives request code 41. This keeps
        // it distinct from the play intent's code for the same push, so the two PendingIntents do
        // not overwrite each other.
        return PendingIntent.getService(context, (int) pushData.id - 1, intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);

    }

    /**
     * Maps the rich type to an action string: IMAGE to com.mapp.IMAGE, VIDEO and GIF to
     * activationURL, and any other type to an empty string. The type must be non-null.
     */
    private String getSender(PushData pushData) {
        final String type = pushData.type;
        String senderStr = "";

        if (type.equals(RichType.IMAGE.getValue()))
            senderStr = "com.mapp.IMAGE";

        else if (type.equals(RichType.VIDEO.getValue()))
            senderStr = activationURL;

        else if (type.equals(RichType.GIF.getValue()))
            senderStr = activationURL;
        return senderStr;
    }

    /**
     * A play tap starts the same service with PLAY as the button name, using the push id as the
     * request code; FLAG_ONE_SHOT lets this PendingIntent be sent only once.
     */
    private PendingIntent createPendingIntent(PushData pushData, Context context) {
        Intent intent = new Intent(context, PushOpenIntentService.class);
        intent.putExtra("push_message_data", pushData);
        intent.putExtra("push_open_rich_message", pushData.type);
        intent.putExtra("button_click", PLAY);
        return PendingIntent.getService(context, (int) pushData.id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void releaseMediaPlayer() {
        Intent theIntent = new Intent(context, AudioPlayerListener.class);
        theIntent.setAction("com.melrerel.internal.push.notification.AudioPlayer.DISMISS_NOTIFICATION");
        theIntent.putExtra("com.melrerel.internal.push.notification.AudioPlayer.PLAYER_ACTION",
                "com.melrerel.internal.push.notification.AudioPlayer.DISMISS_NOTIFICATION");
    }
}
