/*
 * Connects an application to the bound MelrerelService and exposes its managers through one
 * object. The constructor binds the service and creates a one-count latch; the connection callback
 * stores the service and releases the latch, and the runner given to the adapter's handler thread
 * waits on it, initializes the service and then the configured plugins. Most public methods either
 * check isQueryReady and queue a Runnable on that handler thread, returning a RequestStatus, or
 * call the service's managers directly on the caller's thread. Init listeners hear about readiness
 * through the service event bus topic "MelrerelService.queryReady".
 */
package com.melrerel.internal.service;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.melrerel.Melrerel;
import com.melrerel.DeviceInfo;
import com.melrerel.GetAliasCallback;
import com.melrerel.GetCustomAttributesCallback;
import com.melrerel.RequestStatus;
import com.melrerel.analytics.Event;
import com.melrerel.internal.Configuration;
import com.melrerel.internal.api.model.PushEvent;
import com.melrerel.internal.di.ServicesComponent;
import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.geo.geotargeting.LocationListener;
import com.melrerel.internal.geo.geotargeting.LocationRequestOptions;
import com.melrerel.internal.inapp.model.APXInboxMessage;
import com.melrerel.internal.inapp.model.InAppStatistics;
import com.melrerel.internal.lifecycle.ActivityLifecycleCallbacksTracker;
import com.melrerel.internal.lifecycle.ActivityStartStopTracker;
import com.melrerel.internal.lifecycle.ApplicationLifecycleTrackerImpl;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.model.Device;
import com.melrerel.internal.push.FcmRender;
import com.melrerel.internal.push.PushManager;
import com.melrerel.internal.push.RichType;
import com.melrerel.internal.ui.VideoDialog;
import com.melrerel.push.dialog.ImageDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class MelrerelServiceAdapter {

    /**
     * Reassigned by every constructor call, so getInstance returns the most recently built
     * adapter, or null before any was built.
     */
    private static MelrerelServiceAdapter INSTANCE;
    private final Logger log = LoggerFactory.getLogger();
    private final Logger devLog = LoggerFactory.getDevLogger();
    private MelrerelService melrerelService = null;

    final ApplicationLifecycleTrackerImpl applicationLifecycleTracker;
    /**
     * Holds each live init EventListener until its unsubscribe removes it after the first event or
     * exception.
     */
    Set<EventListener<Boolean>> initListeners = new HashSet<>();


    private final Configuration config;
    /**
     * Created with a count of one in bindMelrerelService and counted down in onServiceConnected;
     * WaitingForServiceRunner blocks on it.
     */
    private CountDownLatch serviceBoundedLatch;
    private FcmRender fcmRender;

    /**
     * Order matters here: bindMelrerelService creates the latch before the WaitingForServiceRunner
     * is handed to the handler thread, so the runner never awaits a null latch.
     */
    public MelrerelServiceAdapter(final Application application, final Configuration configuration) {
        INSTANCE = this;
        this.config = configuration;
        fcmRender = new FcmRender(application.getApplicationContext());
        // Besides returning the tracker, this also stores it in activityLifecycleCallbacksTracker,
        // which clearActivityLifecycleTracker later uses to unregister it.
        ActivityStartStopTracker activityLifecycleTracker = getActivityLifecycleTracker(application);
        this.applicationLifecycleTracker = new ApplicationLifecycleTrackerImpl(activityLifecycleTracker);
        bindMelrerelService(application);
        adapterHandlerThread = new AdapterHandlerThread(new WaitingForServiceRunner());

        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel exists only from API 26, so older devices skip channel creation
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_id_001",
                    "Mapp notification channel",
                    NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);

            }
        }
        // When the configuration asks for it, every notification this app has posted is cleared at
        // startup; a missing NotificationManager skips this silently.
        if (configuration.onStartRemoveNotifications) {
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        }
    }

    /**
     * Binding is asynchronous: bindService returns at once and onServiceConnected arrives later,
     * which is why callers wait on the fresh latch instead of reading melrerelService right away.
     * BIND_AUTO_CREATE starts the service if it is not already running.
     */
    private void bindMelrerelService(Application application) {
        serviceBoundedLatch = new CountDownLatch(1);
        application.bindService(new Intent(application, MelrerelService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
        log.d("Connecting to Melrerel service");
    }

    /**
     * deleteInstanceId blocks on network I/O, so it runs on a separate new thread; an IOException
     * is only printed.
     */
    private void deleteInstance() {
        Thread refreshTokenThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
        refreshTokenThread.start();
    }

    private ActivityStartStopTracker getActivityLifecycleTracker(final Application application) {
        activityLifecycleCallbacksTracker = new ActivityLifecycleCallbacksTracker(application);
        return activityLifecycleCallbacksTracker;
    }

    private ActivityLifecycleCallbacksTracker activityLifecycleCallbacksTracker;

    /**
     * Bridges the asynchronous bind to the rest of the adapter through melrerelService and the
     * latch.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection(){
        public void onServiceConnected(ComponentName className, IBinder service) {
            try {
                MelrerelService.MelrerelBinder binder = (MelrerelService.MelrerelBinder)service;
                melrerelService = binder.melrerel();

                // Counting down only after melrerelService is assigned means a thread released from
                // await() always sees the bound service. A failed cast skips this, and the waiting
                // runner stays blocked.
                serviceBoundedLatch.countDown();
                log.d("Connected to Melrerel service");
            } catch (Exception e) {
                devLog.d(e.getMessage());
            }
        }

        // After this, isQueryReady reports false until a later connection assigns the field again;
        // the latch is not recreated here.
        public void onServiceDisconnected(ComponentName className) {
            melrerelService = null;
            log.d("Disconnected from Melrerel service");
        }
    };

    public static MelrerelServiceAdapter getInstance(){
        return INSTANCE;
    }

    /**
     * Requires a public no-argument constructor on the plugin type; any reflective failure is
     * logged and yields null, so getPlugins just leaves that plugin out and carries on with the
     * rest.
     */
    private MelrerelPlugin getPluginByType(Class<? extends MelrerelPlugin> type){
        try {
            Constructor<? extends MelrerelPlugin> constructor = type.getConstructor();
            return (MelrerelPlugin)constructor.newInstance();
        } catch (Exception e) {
            log.e(e, "Can't instantiate plugin ", type.getName());
        }
        return null;
    }

    /**
     * Keeps the order of config.plugins and builds fresh instances on every call. For example,
     * three types where one fails give a two-element list.
     */
    private List<MelrerelPlugin> getPlugins(){
        List<MelrerelPlugin> result = new ArrayList<>();
        for (Class<? extends MelrerelPlugin> type: config.plugins) {
            MelrerelPlugin plugin = getPluginByType(type);
            if(plugin != null)
                result.add(plugin);
        }
        return result;
    }

    /**
     * Runs on the adapter handler thread, so that thread is held until the service is bound; after
     * that, the ServicesComponent returned by init is what every plugin receives.
     */
    class WaitingForServiceRunner implements Runnable {

        @Override
        public void run() {
            try {
                serviceBoundedLatch.await();
            } catch (InterruptedException e) {
                devLog.d(e);
            }
            // Runs only after the latch wait returns, including when it was interrupted; in that
            // case melrerelService may still be null at this point.
            ServicesComponent servicesComponent = melrerelService.init(config, applicationLifecycleTracker);
            initPlugins(servicesComponent);

            log.i("Melrerel service started");
        }
    }

    /**
     * Plugins are initialized only after melrerelService.init has returned, so each one gets a
     * fully built ServicesComponent.
     */
    private void initPlugins(ServicesComponent servicesComponent) {
        for (MelrerelPlugin plugin: getPlugins()) {
            plugin.init(servicesComponent);
        }
    }

    private AdapterHandlerThread adapterHandlerThread;

    /**
     * Covers the case where the service finished initializing before the listener subscribed, so
     * the original readiness event has already been posted. Posting true again lets the new
     * subscriber hear it. Listeners that have already fired ignore the repeat because their
     * subscribed flag is false.
     */
    private void makeSureWeDidntMissInitEvent() {
        if(melrerelService.isInitialized()) {
            devLog.d("Already initialized, call listener");
            melrerelService.eventBus.postEvent("MelrerelService.queryReady", true);
        }
    }

    /**
     * A null key short-circuits to INVALID_VALUE without queuing anything. For example,
     * setCustomAttribute(null, 5) returns INVALID_VALUE, while a non-null key falls through to the
     * readiness check.
     */
    private RequestStatus runKeyedRequestOnABackgroundThread(final String key, final Runnable task) {
        if(key == null)
            return RequestStatus.INVALID_VALUE;
        return runRequestOnABackgroundThread(task);
    }

    /**
     * SUCCESS only means the task was queued, not that it ran or that the server accepted it. When
     * the service is unbound or not yet initialized, the task is dropped and NOT_INITIALIZED is
     * returned.
     */
    private RequestStatus runRequestOnABackgroundThread(final Runnable task) {
        if(isQueryReady()) {
            adapterHandlerThread.runCommand(task);
            return RequestStatus.SUCCESS;
        }
        return RequestStatus.NOT_INITIALIZED;
    }

    /**
     * The caller's listener is held only weakly, so the adapter does not keep it alive; if it has
     * been collected by the time readiness arrives, the callback is skipped. Subscription itself
     * runs on the handler thread, where melrerelService is read.
     */
    public void addInitListener(final Melrerel.OnInitCompletedListener listener) {
        final WeakReference<Melrerel.OnInitCompletedListener> listenerReference = new WeakReference<>(listener);
        adapterHandlerThread.runCommand(new Runnable() {
            @Override
            public void run() {
                EventListener<Boolean> initListener = new EventListener<Boolean>(){
                    // Set to false in unsubscribe so that, once onEvent or onException has handled
                    // the first notification, later deliveries such as the repeat from
                    // makeSureWeDidntMissInitEvent do nothing.
                    public AtomicBoolean subscribed = new AtomicBoolean(true);
                    // Removes the listener from both the event bus and initListeners, so after
                    // firing it is no longer held by this adapter.
                    private synchronized void unsubscribe() {
                        melrerelService.eventBus.unsubscribe(this, "MelrerelService.queryReady");
                        initListeners.remove(this);
                        subscribed.set(false);
                    }

                    @Override
                    public void onException(String id, Exception e) {
                        devLog.d("Init error received, call listener", e.getMessage());
                        if(subscribed.get()){
                            unsubscribe();
                            Melrerel.OnInitCompletedListener l = listenerReference.get();
                            if(l != null)
                                l.onInitCompleted(false, e);
                        }
                    }

                    @Override
                    public void onEvent(String id, Boolean data) {
                        devLog.d("Init event received, call listener");
                        if(subscribed.get()){
                            unsubscribe();
                            Melrerel.OnInitCompletedListener l = listenerReference.get();
                            if(l != null) {
                                l.onInitCompleted(true, null);
                                // The in-app device info request is made only on success, and only
                                // while the caller's listener is still reachable.
                                getDeviceInfoDMC();
                            }
                        }
                    }
                };
                devLog.d("Added init listener", listener);
                // Subscribing before the check in makeSureWeDidntMissInitEvent means an
                // initialization that finishes between the two steps still reaches this listener.
                // At worst it sees the event twice, and the subscribed flag drops the second.
                initListeners.add(initListener);
                melrerelService.eventBus.subscribe(initListener, "MelrerelService.queryReady", Boolean.class);
                makeSureWeDidntMissInitEvent();
            }
        });
    }

    /**
     * Queued on the handler thread only when the service is ready; otherwise NOT_INITIALIZED is
     * returned and the tags are not sent.
     */
    public RequestStatus addTags(final String... tags) {
        return runRequestOnABackgroundThread(new Runnable() {@Override public void run() {
            log.d("addTags", tags);
            melrerelService.deviceManager.addTags(tags);
        }});
    }

    /**
     * Uses the tracker kept by getActivityLifecycleTracker and does nothing if none was stored.
     */
    public void clearActivityLifecycleTracker(Application application) {
        if (activityLifecycleCallbacksTracker != null) {
            activityLifecycleCallbacksTracker.unregisterCallBackListener(application, activityLifecycleCallbacksTracker);
        }
    }

    /**
     * These pass-throughs skip the readiness check and use melrerelService directly, so they need
     * the service already bound.
     */
    public void fetchInboxMessages(Context context,String url, int delayInMs) {
        melrerelService.inAppManager.fetchInboxMessages(context,url,delayInMs);
    }

    public Activity getActivity() {
        return applicationLifecycleTracker.getCurrentActivity();
    }

    AdapterHandlerThread getAdapterHandlerThread() {
        return adapterHandlerThread;
    }

    /**
     * Read synchronously on the caller's thread from the device manager; null means either the
     * service is not ready or the manager returned null.
     */
    public String getAlias() {
        if(isQueryReady()) {
            String result = melrerelService.deviceManager.getAlias();
            log.d("getAlias", result);
            return result;
        }
        return null;
    }

    /**
     * The callback is handed to the device manager, so its outcome reaches the caller through the
     * callback, not through the returned status.
     */
    public RequestStatus getAliasFromServer(final boolean workInBackground, final GetAliasCallback callback) {
        return runRequestOnABackgroundThread(new Runnable() {
            @Override
            public void run() {
                log.d("GetAliasFromServer");
                melrerelService.deviceManager.getAliasFromServer(workInBackground, callback);
            }
        });
    }

    public String getAttributeStringValue(String attributeName) {
        if(isQueryReady()) {
            String result = melrerelService.deviceManager.getAttributeStringValue(attributeName);
            log.d("getAttribute", attributeName, "=", result);
            return result;
        }
        return null;
    }

    public Configuration getConfig() {
        return config;
    }

    /**
     * keys and listener pass through unchanged; a NOT_INITIALIZED return means the listener is
     * never invoked.
     */
    public RequestStatus getCustomAttributes(final boolean isAlias, final List<String> keys, final GetCustomAttributesCallback listener) {
        return runRequestOnABackgroundThread(new Runnable() {@Override public void run() {
            log.d("GetCustomAttributes");
            melrerelService.deviceManager.getCustomAttributes(isAlias, keys, listener);
        }});
    }

    public Device getDevice(){
        if(isQueryReady()){
            return melrerelService.pushManager.getDevice();
        }

        return null;
    }

    /**
     * Returns the DeviceInfo.NA constant instead of null when the service is not ready, so callers
     * can use the result without a null check.
     */
    public DeviceInfo getDeviceInfo() {
        if(isQueryReady()) {
            DeviceInfo result = melrerelService.deviceManager.getDeviceInfo();
            log.d("getDeviceInfo", result);
            return result;
        }else{
            return DeviceInfo.NA;
        }
    }

    public void getDeviceInfoDMC() {
        melrerelService.inAppManager.getDeviceInfoDMC();
    }

    public PushManager getPushManager(){
        return melrerelService.pushManager;
    }

    /**
     * When not ready, this returns an immutable empty set, so callers cannot add to it.
     */
    public Set<String> getTags() {
        if(isQueryReady()) {
            Set<String> result = melrerelService.deviceManager.getTags();
            log.d("getTags", result);
            return result;
        }else{
            return Collections.emptySet();
        }
    }

    /**
     * Handles only intents whose action matches the rich-push action and that carry a data Uri,
     * reading its rich_url and type query parameters. GIF and IMAGE types show an ImageDialog,
     * while VIDEO starts the VideoDialog activity with the URL in the "link" extra. Any other type
     * still returns SUCCESS but shows nothing. A missing type gives null from getQueryParameter,
     * the equals call throws, and the catch turns that into UNKNOWN_KEY.
     */
    public RequestStatus handleRichPush(Context context, Intent appInboxIntent) {
        // Check will this Intent make a RICH PUSH.
        if("com.mapp.RICH_PUSH".equals(appInboxIntent.getAction())){
            // If we know that this intent has rich push data we try to process in our code.
            Uri rich_push_url = appInboxIntent.getData();
            if (rich_push_url != null) {
                try{
                    String richContentUrl = rich_push_url.getQueryParameter("rich_url");
                    String type = rich_push_url.getQueryParameter("type");

                    if(type.equals(RichType.GIF.getValue()) || type.equals(RichType.IMAGE.getValue())) {
                        ImageDialog imageDialog = new ImageDialog(context, richContentUrl);
                        imageDialog.show();
                    }else if(type.equals(RichType.VIDEO.getValue())){
                        Intent videoIntent = new Intent(context, VideoDialog.class);
                        videoIntent.putExtra("link", richContentUrl);
                        context.startActivity(videoIntent);
                    }
                    return RequestStatus.SUCCESS;
                }catch(Exception e){
                    return RequestStatus.UNKNOWN_KEY;
                }
            }
        }

        return RequestStatus.UNKNOWN_KEY;
    }

    public boolean isDeviceRegistered() {
        if(isQueryReady()) {
            return melrerelService.deviceManager.isRegistered();
        }
        return false;
    }

    public boolean isForeground() {
        return applicationLifecycleTracker.isForeground();

    }

    public boolean isPushEnabled() {
        if(isQueryReady()) {
            return melrerelService.pushManager.isPushEnabled();
        }
        return false;
    }


    /**
     * Requires both a bound service and a completed initialization, and logs a warning on every
     * false result.
     */
    public boolean isQueryReady() {
        if(melrerelService != null) {
            return melrerelService.isInitialized();
        }

        log.w("Melrerel service not ready");
        return false;
    }

    /**
     * Clears the registration flag first (queued only if ready), then engages Melrerel again and,
     * once that init reports back, logs the device out. The success flag and exception are
     * ignored, so logOutDevice runs on either outcome.
     */
    public void logOut(final Application application, final boolean pushEnable) {
        setDeviceRegistrationState(false);
        Melrerel.engage(application, Melrerel.getOptionsFromConfigurationFile(application));
        Melrerel.instance().addInitListener(new Melrerel.OnInitCompletedListener() {
            @Override
            public void onInitCompleted(boolean b, Exception e) {
                logOutDevice(pushEnable);
            }
        });
    }

    /**
     * Queued without any readiness check, and always returns SUCCESS. The push setting is applied
     * only inside the onSuccess callback, so a failed logout leaves push state unchanged.
     */
    public RequestStatus logOutDevice(final boolean pushEnable) {
        adapterHandlerThread.runCommand(new Runnable() {
            @Override
            public void run() {
                melrerelService.deviceManager.logOutDevice(new GetAliasCallback() {
                    @Override
                    public void onError(String errorMessage) {
                        log.e(errorMessage);
                    }

                    @Override
                    public void onSuccess(String message) {
                        log.i("The device successfully logged out");
                        melrerelService.pushManager.setPushEnabled(pushEnable);
                    }
                });
            }
        });
        return RequestStatus.SUCCESS;
    }

    /**
     * Unlike refreshPushTokenFCM, this passes an empty string as the token; neither method checks
     * readiness.
     */
    public void refreshPushToken() {
        adapterHandlerThread.runCommand(new Runnable() {
            @Override
            public void run() {
                log.d("refreshPushToken");
                melrerelService.pushManager.updateToken("");

            }
        });
    }

    public void refreshPushTokenFCM(final String token) {
        adapterHandlerThread.runCommand(new Runnable() {
            @Override
            public void run() {
                log.d("refreshPushToken");
                melrerelService.pushManager.updateToken(token);

            }
        });
    }

    /**
     * Delegates to the String overload of setCustomAttribute, so a null key returns INVALID_VALUE
     * and otherwise the attribute is written with an empty value.
     */
    public RequestStatus removeAttribute(String key) {
        log.d("removeAttribute", key);
        return setCustomAttribute(key, "");
    }

    public RequestStatus removeTags(final String... tags) {
        return runRequestOnABackgroundThread(new Runnable() {@Override public void run() {
            log.d("removeTags", tags);
            melrerelService.deviceManager.removeTags(tags);
        }});
    }

    /**
     * Always returns SUCCESS because it queues the event without checking readiness; the result
     * says nothing about delivery.
     */
    public RequestStatus reportEvent(final Event event) {
        log.d("reportEvent", event);
        adapterHandlerThread.runCommand(new Runnable() {
            @Override
            public void run() {
                melrerelService.analytics.reportEvent(event);
            }
        });
        return RequestStatus.SUCCESS;
    }

    public RequestStatus reportPushEvent(final PushEvent pushEvent) {
        adapterHandlerThread.runCommand(new Runnable() {
            @Override
            public void run() {
                log.d("reportPushEvent");
                melrerelService.analytics.reportPushEvent(pushEvent);
            }
        });
        return RequestStatus.SUCCESS;
    }

    public void sendInAppStatistics(Context context,InAppStatistics stats) {
        melrerelService.inAppManager.sendInAppStatistics(context,stats);
    }

    /**
     * Rejects null and whitespace-only aliases before queuing; for example "  " trims to empty and
     * returns INVALID_VALUE. setDeviceAlias below has no such check and calls setNewAlias instead.
     */
    public RequestStatus setAlias(final String alias) {
        if(alias != null && !alias.trim().isEmpty()) {
            return runRequestOnABackgroundThread(new Runnable() {
                @Override
                public void run() {
                    log.d("setAlias", alias);
                    melrerelService.deviceManager.setAlias(alias);
                }
            });
        }
        return RequestStatus.INVALID_VALUE;
    }

    public RequestStatus setCustomAttribute(final String key, final String value) {
        return runKeyedRequestOnABackgroundThread(key, new Runnable() {@Override public void run() {
            log.d("setCustomAttribute", key, "=", value);
            melrerelService.deviceManager.setCustomField(key, value);
        }});
    }

    public RequestStatus setDeviceAlias(final String alias) {
        return runRequestOnABackgroundThread(new Runnable() {@Override public void run() {
            log.d("setAlias", alias);
            melrerelService.deviceManager.setNewAlias(alias);
        }});
    }

    /**
     * Like other gated calls, this is silently skipped with NOT_INITIALIZED when the service is
     * not ready; logOut relies on it as its first step.
     */
    public RequestStatus setDeviceRegistrationState(final boolean state) {
        return runRequestOnABackgroundThread(new Runnable() {@Override public void run() {
            melrerelService.deviceManager.setDeviceRegistrationFlag(state);
        }});
    }

    /**
     * Not gated by isQueryReady, so the returned SUCCESS only reflects queuing.
     */
    public RequestStatus setPushEnabled(final boolean enable) {
        adapterHandlerThread.runCommand(new Runnable() {
            @Override
            public void run() {
                log.d("setPushEnabled", enable);
                melrerelService.pushManager.setPushEnabled(enable);
            }
        });
        return RequestStatus.SUCCESS;
    }

    /**
     * Passes the static INSTANCE rather than this, so the renderer always gets the most recently
     * constructed adapter.
     */
    public void setRemoteMessage(RemoteMessage message) {
        fcmRender.onMessageReceived(INSTANCE,message);
    }

    public void setToken( String token) {
        fcmRender.onNewToken(INSTANCE,token);
    }

    public void showInAppForInbox(Context context,APXInboxMessage inboxMessage) {
        melrerelService.inAppManager.showInAppForInbox(context,inboxMessage);
    }

    public boolean startGeoFencing() {
        return melrerelService.geoManager.startGeoFencing();
    }

    /**
     * Starts geotargeting with neither a location listener nor request options, leaving both
     * choices to the geo manager.
     */
    public boolean startGeoTargeting() {
        return melrerelService.geoManager.startGeoTargeting(null,null);
    }

    public boolean stopGeoFencing() {
        return melrerelService.geoManager.stopGeoFencing();
    }

    public void stopGeoTargeting() {
        melrerelService.geoManager.stopGeoTargeting();
    }

    public void triggerDMCCallInApp(Context context, String appId) {
        melrerelService.inAppManager.triggerDMCCallInApp(context,appId);
    }

    public void triggerInApp(Context context,String appId) {
        melrerelService.inAppManager.triggerInApp(context,appId);
    }

    /**
     * Each setCustomAttribute overload is picked by the value's static type and reaches the
     * matching setCustomField overload; all of them reject a null key the same way.
     */
    public RequestStatus setCustomAttribute( final String key,  final Date value) {
        return runKeyedRequestOnABackgroundThread(key, new Runnable() {@Override public void run() {
            log.d("setCustomAttribute", key, "=", value);
            melrerelService.deviceManager.setCustomField(key, value);
        }});
    }

    public boolean startGeoTargeting(LocationListener listener, LocationRequestOptions requestOptions) {
        return melrerelService.geoManager.startGeoTargeting(listener,requestOptions);
    }

    public RequestStatus setCustomAttribute( final String key,  final Number value) {
        return runKeyedRequestOnABackgroundThread(key, new Runnable() {@Override public void run() {
            log.d("setCustomAttribute", key, "=", value);
            melrerelService.deviceManager.setCustomField(key, value);
        }});
    }

    public RequestStatus setCustomAttribute( final String key,  final Boolean value) {
        return runKeyedRequestOnABackgroundThread(key, new Runnable() {@Override public void run() {
            log.d("setCustomAttribute", key, "=", value);
            melrerelService.deviceManager.setCustomField(key, value);
        }});
    }
}
