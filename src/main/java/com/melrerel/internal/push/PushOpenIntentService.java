/*
 * onHandleIntent runs on the IntentService worker thread, one intent at a time. It first checks
 * the target extras in a fixed order and acts on the first one present. Along the way it derives a
 * dismissed flag from the destructive extra, a destroy extra or a turn-off button. That flag then
 * picks the broadcast and, together with the button number, the reported event action. The open
 * helpers share launcherIntent and newTaskIntent, so every activity started from here gets
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.melrerel.internal.push;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import com.melrerel.RequestStatus;
import com.melrerel.internal.api.model.PushEvent;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.push.notification.VideoNotificationCreatorCompat;
import com.melrerel.internal.service.MelrerelServiceAdapter;
import com.melrerel.internal.ui.UiUtils;
import com.melrerel.internal.util.Util;
import com.melrerel.push.PushData;

/**
 * Handles a tap on a push notification or on one of its buttons: opens the target the intent
 * names (store, deep link, browser, landing page, inbox, rich content), or the app when there is
 * none, then removes the notification, sends the opened or dismissed broadcast and reports the
 * push event.
 */
public class PushOpenIntentService extends IntentService {
    /**
     * These are the extra keys of the open intent. Only the first one found, in the order of the
     * chain in onHandleIntent, is acted on.
     */
    static final String EXTRA_PLAY_STORE = "push_open_playstore";
    static final String EXTRA_DEEP_LINK = "push_open_deeplink";
    static final String EXTRA_BROWSER = "push_open_browser";
    static final String EXTRA_LANDING_PAGE = "push_open_landing_page_activity";
    static final String EXTRA_INBOX = "push_open_inbox_activity";
    static final String EXTRA_DESTROY = "push_destroy";
    static final String EXTRA_RICH_MESSAGE = "push_open_rich_message";
    /**
     * This boolean extra makes the tap count as a dismissal. A destructive tap with no target
     * extra opens nothing.
     */
    static final String EXTRA_DESTRUCTIVE = "destructive";
    static final String RICH_PUSH_ACTION = "com.mapp.RICH_PUSH";
    private static final String PLAY_STORE_WEB = "https://play.google.com/store/apps/details?id=";
    private static final String MARKET = "market://details?id=";

    private final Logger log = LoggerFactory.getLogger();

    public PushOpenIntentService() {
        super("PushOpenIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Without an intent or its push data there is nothing to open, cancel or report, so the
        // method stops.
        if (intent == null) {
            return;
        }
        PushData pushData = intent.getParcelableExtra(PushBroadcastSender.EXTRA_PUSH_DATA);
        if (pushData == null) {
            log.w("Push open intent without push data");
            return;
        }
        // The button number defaults to 0 when the extra is absent. The reporting step below
        // treats 0 as a tap on the notification body.
        int buttonNumber = intent.getIntExtra(FcmRender.KEY_NUMBER, 0);
        String buttonTitle = intent.getStringExtra(FcmRender.KEY_BUTTON_CLICK);
        boolean dismissed = intent.getBooleanExtra(EXTRA_DESTRUCTIVE, false);
        log.d("Push opened", pushData, "button", buttonNumber, buttonTitle);

        // The first matching extra wins. An intent carrying both a store and a browser target
        // opens only the store.
        if (intent.hasExtra(EXTRA_PLAY_STORE)) {
            openPlayStore(intent.getStringExtra(EXTRA_PLAY_STORE));
        } else if (intent.hasExtra(EXTRA_DEEP_LINK)) {
            openDeepLink(intent.getStringExtra(EXTRA_DEEP_LINK));
        } else if (intent.hasExtra(EXTRA_BROWSER)) {
            openBrowser(intent.getStringExtra(EXTRA_BROWSER));
        } else if (intent.hasExtra(EXTRA_LANDING_PAGE)) {
            // The landing page is opened the same way as a plain browser link.
            openBrowser(intent.getStringExtra(EXTRA_LANDING_PAGE));
        } else if (intent.hasExtra(EXTRA_INBOX)) {
            openInbox(intent.getStringExtra(EXTRA_INBOX));
        } else if (intent.hasExtra(EXTRA_DESTROY)) {
            dismissed = true;
        } else if (intent.hasExtra(EXTRA_RICH_MESSAGE)) {
            // For a rich push, a button titled TURN_OFF dismisses instead of opening the content.
            if (VideoNotificationCreatorCompat.TURN_OFF.equals(buttonTitle)) {
                dismissed = true;
            } else {
                openRichMessage(pushData, intent.getStringExtra(EXTRA_RICH_MESSAGE));
            }
        } else if (!dismissed) {
            openApp();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // cancel removes only a notification posted under this same int id with no tag. So the
            // id here, the push id cast to int, has to equal the one used when posting.
            notificationManager.cancel((int) pushData.id);
        }

        PushBroadcastSender sender = new PushBroadcastSender(this);
        if (dismissed) {
            sender.sendDismissed(pushData);
        } else {
            sender.sendOpened(pushData);
        }

        String action;
        // Worked example: buttonNumber 2 reports "button_2" even when dismissed is true. A body
        // tap reports the dismissed or the opened constant.
        if (buttonNumber > 0) {
            action = "button_" + buttonNumber;
        } else if (dismissed) {
            action = PushEvent.ACTION_DISMISSED;
        } else {
            action = PushEvent.ACTION_OPENED;
        }
        MelrerelServiceAdapter adapter = MelrerelServiceAdapter.getInstance();
        // The adapter instance is null until the SDK is engaged. In that case the event is only
        // logged as a warning and dropped.
        if (adapter != null) {
            adapter.reportPushEvent(new PushEvent(pushData.id, action));
        } else {
            log.w("Push event not reported: Melrerel.engage() was not called");
        }
    }

    private void openPlayStore(String link) {
        try {
            startActivity(newTaskIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
        } catch (ActivityNotFoundException e) {
            String web = link.startsWith(MARKET) ? PLAY_STORE_WEB + link.substring(MARKET.length()) : link;
            openBrowser(web);
        }
    }

    /**
     * Starts the app's launch activity with the link as its data, so a running activity gets it in
     * onNewIntent.
     */
    private void openDeepLink(String link) {
        Intent intent = launcherIntent();
        // With no launch activity the deep link is dropped; launcherIntent has already logged the
        // error.
        if (intent == null) {
            return;
        }
        intent.setAction(Intent.ACTION_MAIN);
        intent.setData(Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void openBrowser(String url) {
        try {
            startActivity(newTaskIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        } catch (ActivityNotFoundException e) {
            // If no browser is present, the tap still goes on to the cancel, broadcast and report
            // steps after this log line.
            log.e("No activity can open", url);
        }
    }

    private void openInbox(String inboxId) {
        Intent intent = launcherIntent();
        if (intent != null) {
            // The launch activity finds the inbox id under the EXTRA_INBOX key.
            intent.putExtra(EXTRA_INBOX, inboxId);
            startActivity(intent);
        }
    }

    private void openRichMessage(PushData pushData, String type) {
        Uri data = Uri.parse("melrerel://rich_push").buildUpon()
                .appendQueryParameter("rich_url", pushData.iosApxMedia)
                .appendQueryParameter("type", type)
                .build();
        Intent richIntent = new Intent(RICH_PUSH_ACTION, data);
        // A service has no task of its own, so the video activity is started in a new one.
        Context starter = new ContextWrapper(this) {
            @Override
            public void startActivity(Intent intent) {
                super.startActivity(newTaskIntent(intent));
            }
        };
        // The wrapper is handed over so that any activity Util.handleRichPush starts gets the
        // new-task flag. The returned status is only logged.
        RequestStatus status = Util.handleRichPush(starter, richIntent);
        log.d("Rich push", data, status);
    }

    private void openApp() {
        Intent intent = launcherIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    private Intent launcherIntent() {
        String activityName = UiUtils.getDefaultActivityName(this);
        // A null activity name is treated as the app having no launch activity.
        if (activityName == null) {
            log.e("No launch activity found");
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(this, activityName);
        return newTaskIntent(intent);
    }

    private Intent newTaskIntent(Intent intent) {
        // This adds the flag to the intent passed in and returns that same object, without making
        // a copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
