package com.melrerel.internal.inapp;

import android.content.Context;

import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.inapp.model.APXInboxMessage;
import com.melrerel.internal.inapp.model.InAppStatistics;

/**
 * Entry point of the in-app, inbox, statistics and DMC device info calls; each goes to its
 * service.
 */
public class InAppManager {
    private final DeviceInfoDMCService deviceInfoDMCService;
    private final InAppEventService inAppEventService;
    private final InAppInboxEventService inAppInboxEventService;
    private final StatisticsEventService statisticsEventService;
    private final NativeInAppEventService nativeInAppEventService;

    public InAppManager(EventBus eventBus, Context context, DeviceInfoDMCService deviceInfoDMCService,
                        InAppEventService inAppEventService, InAppInboxEventService inAppInboxEventService,
                        StatisticsEventService statisticsEventService,
                        NativeInAppEventService nativeInAppEventService) {
        this.deviceInfoDMCService = deviceInfoDMCService;
        this.inAppEventService = inAppEventService;
        this.inAppInboxEventService = inAppInboxEventService;
        this.statisticsEventService = statisticsEventService;
        this.nativeInAppEventService = nativeInAppEventService;
    }

    /**
     * The messages reach the app in the broadcast described in InAppInboxEventService.
     *
     * @param inboxName the inbox, "app_inbox" for the app's inbox
     * @param pageSize  the most messages to fetch, -1 for all
     */
    public void fetchInboxMessages(Context context, String inboxName, int pageSize) {
        // The broadcast goes out through the context the inbox service was built with.
        inAppInboxEventService.fetchInboxMessages(inboxName, pageSize);
    }

    /**
     * @param context the Activity that shows the in-app
     * @param payload the event the in-app is triggered by
     */
    public void triggerInApp(Context context, String payload) {
        // This is the native path. triggerDMCCallInApp below sends the same payload through
        // InAppEventService.
        nativeInAppEventService.triggerInApp(context, payload);
    }

    public void triggerDMCCallInApp(Context context, String payload) {
        // This is the older DMC path. It shows the answered in-app the same way as triggerInApp.
        inAppEventService.triggerInApp(context, payload);
    }

    public void sendInAppStatistics(Context context, InAppStatistics statistics) {
        // The statistics go out once, with no retry. Without a network they are dropped.
        statisticsEventService.sendInAppStatistics(statistics);
    }

    public void showInAppForInbox(Context context, APXInboxMessage inboxMessage) {
        // The HTML is passed as stored. A message parsed without "html" gives null here.
        InAppDisplay.show(context, inboxMessage.getHtml());
    }

    public void getDeviceInfoDMC() {
        deviceInfoDMCService.getDeviceInfoDMC();
    }
}
