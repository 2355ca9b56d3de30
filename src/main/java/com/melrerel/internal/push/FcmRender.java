/*
 * Turns an incoming FCM message into either a silent-push dispatch or a shown notification, and
 * passes new push tokens to the service adapter. onMessageReceived parses the message with
 * PushDataFactory and sends silent pushes out as broadcasts or to SilentPush. For visible pushes
 * it checks the configured NotificationMode and foreground state, raises the stored badge count
 * and waits for SDK init before building the notification. The built Notification is kept in the
 * shared notification field and given auto-cancel, open, dismiss and button PendingIntents and
 * badge values in setNotification, then posted. Open and button intents all target
 * PushOpenIntentService; the kind of action is decoded from key-name markers in the action string.
 */
package com.melrerel.internal.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.melrerel.Melrerel;
import com.melrerel.internal.badge.ShortcutBadger;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.push.buttons.Button;
import com.melrerel.internal.push.buttons.category.Category;
import com.melrerel.internal.push.notification.audioPlayer.AudioPlayerListener;
import com.melrerel.internal.service.MelrerelServiceAdapter;
import com.melrerel.internal.ui.UiUtils;
import com.melrerel.internal.util.Constants;
import com.melrerel.internal.util.SharedPreferenceUtil;
import com.melrerel.internal.util.Util;
import com.melrerel.push.NotificationCreator;
import com.melrerel.push.NotificationMode;
import com.melrerel.push.PushData;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FcmRender {
	private final Logger devLog = LoggerFactory.getDevLogger();
	private final Logger log = LoggerFactory.getLogger();

	private final Context appContext;
	/**
	 * Reset to null at the start of each createAndScheduleNotification and overwritten by
	 * whichever creator path runs, so it reflects only the most recent build.
	 */
	private Notification notification;

	/**
	 * These markers are matched with contains() in getIntent, so an action string carrying one of
	 * them selects that open action; PushDataFactory appends the same strings as suffixes.
	 */
	public static final String KEY_APP_DESTROY_PUSH = "apx_destroy_push";
	public static final String KEY_APP_PACKAGE = "apx_aid";
	public static final String KEY_URL = "apx_url";
	public static final String KEY_DEEP_LINK = "apx_dpl";
	public static final String KEY_NUMBER = "apx_button_number";
	public static final String KEY_URL_INTERNAL = "apx_url_internal";
	public static final String KEY_INBOX = "apx_inbox";
	public static final String KEY_BUTTON_CLICK = "button_click";

	private static final String TAG = FcmRender.class.getName();

	/**
	 * Builds one action per button of the category named in the payload, pairing category button i
	 * with payload button i: the category supplies the title (in pushData.language) and the
	 * destructive flag, the payload supplies the foreground action. Returns an empty list when the
	 * category is absent or unknown, or when there is no payload button list. The number passed on
	 * is i + 1, so the first button gets 1 and never shares a request code with the open intent's
	 * 0.
	 */
	protected List<Notification.Action> getActions(final PushData pushData, Context context) {
		final List<Notification.Action> actions = new ArrayList<>();
		final Category category;
		if (pushData.category != null && !pushData.category.isEmpty()) {
			category = Util.getCategory(context, pushData.category);
		} else {
			category = null;
		}
		List<Button> buttons = pushData.buttonList;
		if (category != null && buttons != null) {
			for (int i = 0, n = category.getButtons().size(); i < n; i++) {
				com.melrerel.internal.push.buttons.category.Button catButton = category.getButtons().get(i);
				PendingIntent intent;
				String action = "";
				boolean isDestructive = false;
				// If the payload has fewer buttons than the category, get(i) throws, action stays
				// "" and isDestructive stays false because the action is read first; the button is
				// still added, with an intent that carries no open extra.
				try {
					action = buttons.get(i).getFgAction().getOneAction();
					isDestructive = catButton.getIsDestructive();
				} catch (Exception e) {
					// keep whatever was read before the failure
				}
				intent = getIntent(pushData, action, (i + 1), isDestructive, catButton.getTitle(pushData.language));
				actions.add(new Notification.Action(0, catButton.getTitle(pushData.language), intent));
			}
		}
		return actions;
	}

	/**
	 * Minimal notification built from the app icon, the alert text and the current time, on the
	 * channel Constants picks for the sound; the number is set only when the payload gave a badge
	 * (-1 means none).
	 */
	private Notification createFallbackNotification(PushData pushData) {
		int icon = appContext.getApplicationInfo().icon;
		String message = pushData.alert;
		long when = System.currentTimeMillis();

		NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, Constants.getChennal(appContext, pushData.sound)).setContentText(message).setSmallIcon(icon).
				setWhen(when);

		if (pushData.badgeNumber != -1) {
			builder.setNumber(pushData.badgeNumber);
		}
		return builder.build();
	}

	private PendingIntent getIntent(PushData data, String action, int number, boolean isDistructive, String button) {
		Intent intent = new Intent(appContext, PushOpenIntentService.class);
		intent.putExtra("push_message_data", data);

		if (action != null && !TextUtils.isEmpty(action)) {

			if (action.contains(KEY_APP_PACKAGE)) {
				String packageName = action.replaceAll(KEY_APP_PACKAGE, "");
				try {
					if (!packageName.contains("https://play.google.com/store")) {
						action = "market://details?id=" + packageName;
						intent.putExtra("push_open_playstore", action);
					} else {
						action = packageName;
						intent.putExtra("push_open_playstore", action);
					}
				} catch (ActivityNotFoundException anfe) {
					action = "https://play.google.com/store/apps/details?id=" + packageName;
					intent.putExtra("push_open_playstore", action);
				}
			} else if (action.contains(KEY_DEEP_LINK)) {
				String deeplink = action.replaceAll(KEY_DEEP_LINK, "");
				intent.putExtra("push_open_deeplink", deeplink);
			} else if (action.contains(KEY_INBOX)) {
				String inbox = action.replaceAll(KEY_INBOX, "");
				intent.putExtra("push_open_inbox_activity", inbox);
			} else if (action.contains(KEY_URL_INTERNAL)) {
				String urlInternal = action.replaceAll(KEY_URL_INTERNAL, "");
				intent.putExtra("push_open_landing_page_activity", urlInternal);
			} else if (action.contains(KEY_URL)) {
				String url = action.replaceAll(KEY_URL, "");
				intent.putExtra("push_open_browser", url);
			} else if (action.contains(KEY_APP_DESTROY_PUSH)) {
				intent.putExtra("push_destroy", action);
			}

			intent.putExtra("destructive", isDistructive);
		}

		intent.putExtra(KEY_NUMBER, number);
		intent.putExtra(KEY_BUTTON_CLICK, button);

		// Request codes keep each push's PendingIntents apart under FLAG_UPDATE_CURRENT: id 42
		// gives 42 for the open intent (number 0) and 20042 for button 2. The long id is cast to
		// int first, so ids that are equal after the cast share intents.
		int requestCode = (int) data.id + (number * 10000);
		return PendingIntent.getService(appContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private boolean isWebUrl(Uri deepLinkUri) {
		String scheme = deepLinkUri.getScheme();
		return TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme);
	}

	private Notification.Action[] listToArray(List<Notification.Action> list) {
		return list.toArray(new Notification.Action[list.size()]);
	}

	/**
	 * Entry point for each received message. Silent pushes (content_available "true") return
	 * early, before the validity check and with no received event from this method: a silent type
	 * containing "sys" goes to SilentPush, and any other type, or none, is broadcast to the
	 * client. Every valid visible message produces a received event, whether or not the mode lets
	 * a notification show.
	 */
	public void onMessageReceived(MelrerelServiceAdapter melrerelServiceAdapter, RemoteMessage remoteMessage) {
		// Check if appxoee is initialized
		if (melrerelServiceAdapter == null) {
			LoggerFactory.getLogger().e("Melrerel.engage() should be called in Application.onCreate() method");
		} else {
			// get data from message
			PushData pushData = getData(remoteMessage);
			log.i("Push message received", pushData);

			// check if silent push
			if (Boolean.TRUE.equals(pushData.contentAvailable)) {
				if (pushData.silentType == null) {
					silentPushforClientRecived(pushData);
				} else {
					if (pushData.silentType.contains("sys")) {
						silentMessage(pushData);
					} else {
						silentPushforClientRecived(pushData);
					}
				}
				return;
			}

			if (!pushData.isMessageValid()) {
				devLog.d("invalid message, ignoring", remoteMessage);
				return;
			}

			NotificationMode notificationMode = melrerelServiceAdapter.getConfig().notificationMode;
			log.i("Notification mode", notificationMode);

			// && binds tighter than ||, so a notification shows in background-only mode when the
			// app isn't in the foreground, and always in background-and-foreground mode; any other
			// mode shows nothing.
			if (NotificationMode.BACKGROUND_ONLY == notificationMode && !isForeground()
					|| NotificationMode.BACKGROUND_AND_FOREGROUND == notificationMode) {
				triggerPushNotification(pushData);
			}

			sendPushReceivedEvent(pushData);
		}
	}

	/**
	 * createFCM removes the keys it reads from the message's data map, so parsing the same
	 * RemoteMessage a second time would not give the same PushData.
	 */
	public PushData getData(RemoteMessage remoteMessage) {
		return new PushDataFactory().createFCM(remoteMessage);
	}

	public void onNewToken(MelrerelServiceAdapter melrerelServiceAdapter, String s) {
		if (melrerelServiceAdapter == null) {
			LoggerFactory.getLogger().e("Melrerel.engage() should be called in Application.onCreate() method");
		} else {
			melrerelServiceAdapter.refreshPushTokenFCM(s);
		}
	}

	private PendingIntent getPushDismissedIntent(final PushData pushData) {
		PushBroadcastSender pushBroadcastSender = new PushBroadcastSender(appContext);
		Intent intent = pushBroadcastSender.getDismissedBroadcastForLocal(pushData);

		int requestCode = (int) pushData.id;
		return PendingIntent.getBroadcast(appContext, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * A tap on the body goes through getIntent with number 0 and no button title, using the
	 * payload's action URI as the action string, or null when there is none.
	 */
	private PendingIntent getPushOpenIntent(PushData data) {
		String action = null;
		Uri deepLinkUri = data.actionUri;
		if (deepLinkUri != null) {
			action = deepLinkUri.toString();
		}

		return getIntent(data, action, 0, false, null);
	}

	private String getPushOpenActivity() {
		return UiUtils.getDefaultActivityName(appContext);
	}

	private boolean isForeground() {
		MelrerelServiceAdapter melrerelService = MelrerelServiceAdapter.getInstance();
		return melrerelService != null && melrerelService.isForeground();
	}

	/**
	 * Sends the dismiss action to AudioPlayerListener before a new music notification is built for
	 * this push.
	 */
	private void releaseMediaPlayer(PushData pushData) {
		Intent audioPlayer = new Intent(appContext, AudioPlayerListener.class);
		audioPlayer.setAction("com.melrerel.internal.push.notification.AudioPlayer.DISMISS_NOTIFICATION");
		audioPlayer.putExtra("com.melrerel.internal.push.notification.AudioPlayer.PUSH_DATA", pushData);
		audioPlayer.putExtra("com.melrerel.internal.push.notification.AudioPlayer.PLAYER_ACTION",
				"com.melrerel.internal.push.notification.AudioPlayer.DISMISS_NOTIFICATION");
		appContext.sendBroadcast(audioPlayer);
	}

	private void sendPushReceivedEvent(PushData pushData) {
		new PushBroadcastSender(appContext).sendReceived(pushData);
	}

	/**
	 * Picks a creator by payload type. With no type the default creator is used, and the fallback
	 * replaces it only when it throws. The music type is built synchronously; every other type is
	 * built through a callback. Music and callback paths substitute the fallback when the creator
	 * returns null. Each path ends in setNotification.
	 */
	private void createAndScheduleNotification(final PushData pushData) {
		final PushManager pushManager = MelrerelServiceAdapter.getInstance().getPushManager();
		final NotificationCreator notificationCreator = pushManager.getNotificationCreator();
		notification = null;
		final NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

		// From Android O on, notifications need a channel; this one is created once at high
		// importance and found by its id on later calls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String CHANNEL_ID = "channel_id_001";
			NotificationChannel notificationChannel = notificationManager.getNotificationChannel(CHANNEL_ID);

			if (notificationChannel == null) {
				notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						"Mapp notification channel", NotificationManager.IMPORTANCE_HIGH));
			}
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.setUsage(AudioAttributes.USAGE_ALARM)
					.build();

			if (!TextUtils.isEmpty(pushData.sound)) {
				Uri uri = Util.getSoundResourceUri(pushData.sound, appContext);
				if (uri != null && notificationChannel != null) {
					notificationChannel.setSound(uri, audioAttributes);
				}
			}
		}

		if (pushData.type != null) {
			NotificationCreator richCreator = pushManager.getNotificationCreator(pushData);
			if (pushData.type.equals(RichType.MUSIC.getValue())) {
				releaseMediaPlayer(pushData);
				notification = richCreator.createNotification(pushData);
				if (notification == null) {
					notification = createFallbackNotification(pushData);
				}
				setNotification(notification, pushData);
			} else {
				richCreator.createAssignNotification(pushData, new NotificationCallback() {
					@Override
					public void onNotificationCreated(Notification notification) {
						if (notification != null) {
							FcmRender.this.notification = notification;
							setNotification(notification, pushData);
						} else {
							notification = createFallbackNotification(pushData);
							setNotification(notification, pushData);
						}
					}
				});
			}
		} else {
			try {
				devLog.d("Creating notification");
				notification = notificationCreator.createNotification(pushData);
			} catch (Exception e) {
				log.e("Can't create notification", e.getMessage());
				devLog.e(e);
				notification = createFallbackNotification(pushData);
			}

			setNotification(notification, pushData);
		}
	}

	/**
	 * All music notifications are posted under the fixed id 1100, so each replaces the last;
	 * others use the cast push id, so a repeated id replaces the earlier notification.
	 */
	private void scheduleNotification(PushData pushData, Notification notification) {
		log.d("Show notification", notification);

		NotificationManager mNotificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if (RichType.MUSIC.getValue().equals(pushData.type)) {
			mNotificationManager.notify(1100, notification);
		} else {
			devLog.d("Created notification with id " + (int) pushData.id);
			mNotificationManager.notify((int) pushData.id, notification);
		}
	}

	/**
	 * Intents, actions and badge are all set on the Notification before scheduleNotification hands
	 * it to NotificationManager. Music notifications keep whatever content intent their creator
	 * set. Category button actions go first, and any actions the creator already attached are
	 * appended after them.
	 */
	private void setNotification(Notification notification, final PushData pushData) {
		if (notification != null) {
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			if (!RichType.MUSIC.getValue().equals(pushData.type)) {
				final PendingIntent notificationIntent = getPushOpenIntent(pushData);
				notification.contentIntent = notificationIntent;
			}
			final PendingIntent pushDismissedIntent = getPushDismissedIntent(pushData);
			notification.deleteIntent = pushDismissedIntent;

			if (pushData.buttonList != null && pushData.buttonList.size() > 0) {
				List<Notification.Action> actions = getActions(pushData, appContext);
				if (notification.actions != null) {
					actions.addAll(Arrays.asList(notification.actions));
				}
				notification.actions = listToArray(actions);
			}


			if (pushData.badgeNumber != -1) {
				notification.number = pushData.badgeNumber;
			}
			setNotificationBadge(notification, pushData);
			scheduleNotification(pushData, notification);
		} else {
			devLog.d("Notification is null");
		}
	}

	private void setNotificationBadge(Notification notification) {
		int badgeNumber = SharedPreferenceUtil.getInstance(appContext).getBadgeCount();
		ShortcutBadger.applyNotification(appContext, notification, badgeNumber);
		ShortcutBadger.applyCount(appContext, badgeNumber);
	}

	/**
	 * Raises the stored badge count as soon as the push arrives, then defers building until the
	 * SDK reports initialization; a failed init leaves the count raised and shows nothing.
	 */
	private void triggerPushNotification(final PushData pushData) {
		SharedPreferenceUtil spUtil = SharedPreferenceUtil.getInstance(appContext);
		spUtil.setBadgeCount(SharedPreferenceUtil.getInstance().getBadgeCount() + 1);

		Melrerel.OnInitCompletedListener listener = new Melrerel.OnInitCompletedListener() {
			@Override
			public void onInitCompleted(boolean isInitialized, Exception exception) {
				if (isInitialized) {
					createAndScheduleNotification(pushData);
				}
			}
		};
		Melrerel.instance().addInitListener(listener);
	}

	/**
	 * A payload badge (anything but -1) wins over the stored count. Before Android O the badge is
	 * always applied; from O on only when the payload carries one. Example: with a stored count of
	 * 3 on O+, payload -1 makes no badge call and payload 5 applies 5.
	 */
	private void setNotificationBadge(Notification notification, PushData data) {
		SharedPreferenceUtil spUtil = SharedPreferenceUtil.getInstance(appContext);
		int badgeNumber = spUtil.getBadgeCount();

		if (data.badgeNumber != -1) {
			badgeNumber = data.badgeNumber;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || data.badgeNumber != -1) {
			ShortcutBadger.applyNotification(appContext, notification, badgeNumber);
			ShortcutBadger.applyCount(appContext, badgeNumber);
		}
	}

	private void silentMessage(PushData pushData) {
		devLog.d("onSilentPush");
		SilentPush.silentMessage(pushData);
	}

	private void silentPushforClientRecived(PushData pushData) {
		new PushBroadcastSender(appContext).sendReceived(pushData);
		new PushBroadcastSender(appContext).setSilentPush(pushData);
	}

	/**
	 * Only the application context is kept, so the renderer never holds a short-lived Activity or
	 * Service context.
	 */
	public FcmRender(Context context) {
		this.appContext = context.getApplicationContext();
	}

}
